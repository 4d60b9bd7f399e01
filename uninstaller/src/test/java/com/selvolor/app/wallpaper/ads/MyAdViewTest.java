/*
 * Checks MyAdView, a strip that draws one icon per entry of a Uri-to-Bitmap map plus a toggle
 * slot, and routes taps through the rectangles in its rects array. setUp hosts the view in a
 * 10-by-10 frame and feeds it two entries in insertion order, A then B. It then lets the main
 * looper run three seconds so posted work settles. Taps are synthesized at a slot's centre, so the
 * tests read rects after setData has filled it.
 */
package com.selvolor.app.wallpaper.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.selvolor.app.wallpaper.mylist.MoreAppListActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAdViewTest {
	private static final Uri A = Uri.parse("http://127.0.0.1/a");
	private static final Uri B = Uri.parse("market://details?id=p.b");

	private Activity activity;
	private MyAdView view;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Activity.class);
		FrameLayout frame = new FrameLayout(activity);
		view = new MyAdView(activity);
		frame.addView(view, new FrameLayout.LayoutParams(10, 10));
		activity.setContentView(frame);
		// The LinkedHashMap keeps A in slot 0 and B in slot 1, which tap(0) and tap(1) rely on.
		Map<Uri, Bitmap> data = new LinkedHashMap<Uri, Bitmap>();
		Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		data.put(A, icon);
		data.put(B, icon);
		view.setData(data);
		settle();
	}

	private static void settle() {
		// Advances the paused main looper's clock by three seconds, running every task posted or
		// delayed within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private void tap(int slot) {
		Rect r = view.rects[slot];
		// Only an ACTION_UP is sent, with down and event times of 0, and no preceding ACTION_DOWN;
		// the view is expected to act on it alone.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
	}

	// One slot per ad plus the toggle; an icon opens its URI; the toggle slides the strip away and back.
	@Test
	public void iconsOpenTheirUriAndTheToggleSlides() {
		assertEquals(View.VISIBLE, view.getVisibility());
		// Two ads give slots 0 and 1, and the toggle takes slot 2.
		assertEquals(3, view.rects.length);
		tap(1);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(MoreAppListActivity.class.getName(), open.getComponent().getClassName());
		// B is a market URI, yet it still reaches MoreAppListActivity as the intent's data instead
		// of opening the market directly.
		assertEquals(B, open.getData());
		tap(2);
		settle();
		assertTrue(view.isHide);
		// Hiding slides the view so that its left edge goes negative, out of the frame.
		assertTrue(view.getLeft() < 0);
		tap(2);
		settle();
		assertFalse(view.isHide);
		assertEquals(0, view.getLeft());
	}

	// A callback takes the tap instead; while hidden an icon only brings the strip back; no data: gone.
	@Test
	public void callbackHiddenTapsAndEmptyData() {
		final List<Uri> clicked = new ArrayList<Uri>();
		view.setCallback(new MyAdView.CallBack() {
			public void onClick(Uri uri) {
				clicked.add(uri);
			}
		});
		tap(0);
		assertEquals(A, clicked.get(0));
		// With a callback set, the tap is handed to it and no activity starts.
		assertNull(shadowOf(activity).getNextStartedActivity());

		view.setCallback(null);
		// The toggle hides the strip, and settle lets the slide finish before the icon tap.
		tap(2);
		settle();
		tap(0);
		// While hidden, an icon tap launches nothing, and after settling the strip is shown again.
		assertNull(shadowOf(activity).getNextStartedActivity());
		settle();
		assertFalse(view.isHide);

		view.setData(new HashMap<Uri, Bitmap>());
		// An empty map hides the view entirely with GONE rather than INVISIBLE.
		assertEquals(View.GONE, view.getVisibility());
	}
}
