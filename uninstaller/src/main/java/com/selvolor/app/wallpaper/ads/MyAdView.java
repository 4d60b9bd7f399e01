/*
 * Draws a horizontal strip of ad icons followed by a handle slot. It slides the strip in from the
 * left when data arrives, and taps on the handle slide the strip out and back. setData builds the
 * bitmaps, their hit rectangles and the slot-to-Uri map. onDraw paints slots at the same
 * positions, and onTouchEvent maps an ACTION_UP point to a slot through getTouchId. isEnd blocks
 * new slides while one is running, and isHide selects the handle image and which slide a tap
 * starts.
 */
package com.selvolor.app.wallpaper.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.selvolor.app.wallpaper.log.MyLog;
import com.selvolor.app.wallpaper.mylist.MoreAppListActivity;
import com.rallevik.app.uninstaller.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class MyAdView extends View {

	/**
	 * Ad bitmaps in display order; after setData the last element is the handle image base_pull,
	 * and the array stays null until setData receives a non-empty map.
	 */
	Bitmap[] mBmp;

	Paint paint = new Paint();
	int spacing = 5;
	int margin = 4;
	DisplayMetrics displaymetrics;
	int left;
	int width;
	int height;
	public int imgWidth;
	public int imgHeight;
	Rect[] rects = null;
	/**
	 * Slot index to target Uri; the handle slot maps to a placeholder Uri that is never opened,
	 * because taps on the last slot are handled as slide toggles.
	 */
	Map<Integer, Uri> slotUris = new HashMap<Integer, Uri>();
	/**
	 * Reverse lookup from hit rectangle to slot index, used by getTouchId.
	 */
	Map<Rect, Integer> slotIndexes = new HashMap<Rect, Integer>();
	int BitmapWidth;
	int BitmapHeight;
	boolean isHide;
	boolean isEnd = true;
	Bitmap base_pull;
	Bitmap base_push;

	public MyAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MyAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public MyAdView(Context context) {
		super(context);
		init(context);
	}

	void init(Context ctx) {

		displaymetrics = ctx.getApplicationContext().getResources()
				.getDisplayMetrics();

		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;
		Drawable d = getResources().getDrawable(R.drawable.base_pull);
		base_pull = ((BitmapDrawable) d).getBitmap();
		d = getResources().getDrawable(R.drawable.base_push);
		base_push = ((BitmapDrawable) d).getBitmap();

		// Each slot is 1.5 times the density-scaled size of the handle bitmap; the data adapter
		// reads these public sizes to scale downloaded icons.
		imgHeight = (int) (1.5 * base_pull.getScaledHeight(displaymetrics));
		imgWidth = (int) (1.5 * base_pull.getScaledWidth(displaymetrics));
		// mBmp is still null during construction, so the view starts GONE until setData supplies
		// ads.
		if (mBmp == null) {
			this.setVisibility(View.GONE);
		}
	}

	public void setData(Map<Uri, Bitmap> datas) {
		if (datas.size() != 0) {
			this.setVisibility(View.VISIBLE);
			MyLog.d("", ">>>>>>>>>>>>setData size:" + datas.size());
			Set<Entry<Uri, Bitmap>> sets = datas.entrySet();
			Iterator<Entry<Uri, Bitmap>> its = sets.iterator();
			// One extra element holds the handle after the ads; the HashMap's iteration order
			// decides the ad order.
			mBmp = new Bitmap[datas.size() + 1];
			int j = 0;

			while (its.hasNext()) {
				Entry<Uri, Bitmap> e = its.next();
				mBmp[j] = e.getValue();

				slotUris.put(j, e.getKey());
				j++;
			}
			mBmp[datas.size()] = base_pull;
			slotUris.put(datas.size(), Uri.parse("xxx"));
			// Centers the row with integer arithmetic; e.g. width 480, imgWidth 72 and three ads
			// (length 4) give 240 - 144 - 10 = 86.
			left = width / 2 - mBmp.length * imgWidth / 2 - spacing
					* mBmp.length / 2;

			rects = new Rect[mBmp.length];
			for (int i = 0; i < mBmp.length; i++) {
				int l = left + imgWidth * i + (i + 1) * spacing;
				// The handle rectangle runs to the screen edge, so its touch area covers the whole
				// right end; with the example above it spans 322 to 480.
				if (i == mBmp.length - 1) {

					rects[i] = new Rect(l, 0, width, imgHeight);
				} else {
					rects[i] = new Rect(l, 0, l + imgWidth, imgHeight);
				}

				slotIndexes.put(rects[i], i);
			}
			ViewGroup.LayoutParams lp = this.getLayoutParams();
			lp.height = imgHeight + margin;
			lp.width = width;
			setLayoutParams(lp);

			// Absolute pixel deltas: the strip starts shifted left so only its rightmost imgWidth
			// pixels are on screen, then slides to x 0 over 2 seconds while fading in.
			TranslateAnimation tr = new TranslateAnimation(-(width - imgWidth),
					0, 1, 1f);
			tr.setFillAfter(true);

			tr.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

					isEnd = false;

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					isEnd = true;
					// fillAfter only moves the drawing, so the animation is cleared and the view
					// is laid out at the final position, keeping touch coordinates in line with
					// what is shown.
					MyAdView.this.clearAnimation();
					MyAdView.this.layout(0, getTop(), width, getBottom());
				}
			});
			tr.setDuration(2000);
			AnimationSet set = new AnimationSet(true);

			Animation animation = new AlphaAnimation(0.1f, 1.0f);
			animation.setDuration(2000);
			set.addAnimation(animation);
			set.addAnimation(tr);
			set.setInterpolator(new AccelerateInterpolator(1.5f));
			this.startAnimation(set);
		} else {
			this.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mBmp == null)
			return;

		for (int i = 0; i < mBmp.length; i++) {
			// Once no slide runs, the handle slot shows base_push when hidden and base_pull when
			// shown; during a slide the last mBmp element, base_pull, is drawn instead.
			if (this.isEnd && mBmp.length - 1 == i) {
				if (isHide) {
					canvas.drawBitmap(
							base_push,
							width
									- imgWidth
									+ (imgWidth / 2 - base_push
											.getScaledHeight(displaymetrics) / 2),
							imgHeight
									/ 2
									- base_push
											.getScaledHeight(displaymetrics)
									/ 2 + margin / 2, paint);

				} else {
					canvas.drawBitmap(
							base_pull,
							width - imgWidth,
							imgHeight
									/ 2
									- base_push
											.getScaledHeight(displaymetrics)
									/ 2 + margin / 2, paint);
				}

			} else if (mBmp.length - 1 == i) {
				canvas.drawBitmap(
						mBmp[i],
						width - imgWidth,
						imgHeight / 2
								- base_push.getScaledHeight(displaymetrics) / 2
								+ margin / 2, paint);
			} else {

				canvas.drawBitmap(mBmp[i], left + imgWidth * i + (i + 1)
						* spacing, margin / 2, paint);
			}
		}
	}

	/**
	 * Returns the index of the first slot whose rectangle contains the point, or -1 when none
	 * does; rects must already have been built by setData.
	 */
	int getTouchId(int x, int y) {
		int touchId = -1;
		for (Rect r : rects) {

			if (r.contains(x, y)) {
				touchId = slotIndexes.get(r);
				break;

			}
		}
		return touchId;
	}

	private CallBack callback;

	public CallBack getCallback() {
		return callback;
	}

	public void setCallback(CallBack callback) {
		this.callback = callback;
	}

	public interface CallBack {
		public void onClick(Uri uri);
	}

	/**
	 * Only ACTION_UP acts, but true is returned for every event so the view keeps receiving the
	 * gesture after ACTION_DOWN.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			int id = getTouchId((int) event.getX(), (int) event.getY());
			Uri uri = slotUris.get(id);
			MyLog.d("", ">>>>>>>>>>>>>>>>" + id + "  length:" + mBmp.length
					+ "  uri:" + uri);

			// Ad slots open only while the strip is shown; a registered CallBack receives the Uri
			// instead of the built Intent being started.
			if (!isHide && id != mBmp.length - 1 && uri != null) {

				Intent intent = new Intent(this.getContext(),
						MoreAppListActivity.class);
				intent.setData(slotUris.get(id));
				if (this.getCallback() != null) {
					callback.onClick(uri);

				} else {
					getContext().startActivity(intent);
				}
			} else {
				// Tapping the handle while shown slides the strip left by width - imgWidth, and at
				// the end lays it out so only the handle stays on screen.
				if (this.isEnd && id == mBmp.length - 1 && !isHide) {
					isHide = true;
					TranslateAnimation tr = new TranslateAnimation(0, -(width
							- imgWidth), 1, 1f);
					tr.setFillAfter(true);
					tr.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

							isEnd = false;

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							isEnd = true;
							MyAdView.this.clearAnimation();
							MyAdView.this.layout(-width + imgWidth, getTop(),
									imgWidth, getBottom());
						}
					});
					tr.setDuration(1000);
					this.startAnimation(tr);
				} else if (this.isEnd && id != -1) {
					isHide = false;

					TranslateAnimation tr = new TranslateAnimation(0, width
							- imgWidth, 1, 1f);
					tr.setDuration(1000);

					tr.setFillAfter(true);

					tr.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

							isEnd = false;

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							isEnd = true;
							MyAdView.this.clearAnimation();
							MyAdView.this.layout(0, getTop(), width,
									getBottom());
						}
					});
					this.startAnimation(tr);

				}
				MyLog.d("", ">>>>>>>>>>>>>>>>isHide:" + isHide);
			}
		}
		return true;
	}

	public void playAnim() {

	};
}
