/*
 * Collects ad icons for a MyAdView. A Handler polls Configure.getOfferAds every second until ads
 * appear. Background threads then load each ad's icon from a file cache or the network and post it
 * back as message 0. The Handler accumulates Uri-to-bitmap entries and passes the whole map to the
 * DataCallBack if one is set, otherwise to MyAdView.setData. autofillADDatas starts the cycle, and
 * message 105 or destory drops all pending messages.
 */
package com.selvolor.app.wallpaper.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.selvolor.app.wallpaper.ads.BannerPushModel.BPModel;
import com.selvolor.app.wallpaper.log.MyLog;
import com.selvolor.app.wallpaper.util.Configure;
import com.selvolor.app.wallpaper.util.ImageOperation;
import com.selvolor.app.wallpaper.util.ImageUtils;
import com.selvolor.app.wallpaper.util.Utils;
import com.rallevik.app.uninstaller.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAdviewDataAdapter {
	/**
	 * Created without a Looper argument, so it runs on the thread that constructs the adapter;
	 * datas persists across messages and is keyed by Uri, so a repeated Uri replaces its bitmap.
	 */
	Handler handler = new Handler() {

		Map<Uri, Bitmap> datas = new HashMap<Uri, Bitmap>();

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				// 调用服务获取广告
				MyLog.d("", ">>>>>>>>>>>>>>handleMessage  what:100" + "");
				List<BPModel> ads = Configure.getOfferAds(ctx);
				// When fewer than four ads come back, a filler entry using the app icon and a
				// store or more-apps link is added; it reaches the view only with the next message
				// 0. Finding any ads also stops the one-second polling loop.
				if (ads.size() > 0) {
					if (Configure.isGooglePlay() && ads.size() < 4) {
						datas.put(Uri.parse(Configure.getPlayUrl(null, true)),
								((BitmapDrawable) ctx.getResources()
										.getDrawable(R.drawable.icon))
										.getBitmap());
					} else {
						if (ads.size() < 4) {

							datas.put(Uri.parse(Configure.getMoreUrl()),
									((BitmapDrawable) ctx.getResources()
											.getDrawable(R.drawable.icon))
											.getBitmap());
						}
					}
					removeMessages(100);
					removeMessages(101);

				}

				fillADDatas(ads);
				break;
			// Reschedules both itself and a fetch one second later, so polling continues until ads
			// are found or message 105 clears the queue.
			case 101:
				// 自动填充数据
				sendEmptyMessageDelayed(100, 1000);
				sendEmptyMessageDelayed(101, 1000);
				break;
			case 102:
				// 播放动画
				myAdView.playAnim();
				break;
			case 105:
				// 手动触发失效
				removeCallbacksAndMessages(null);
				break;
			case 0:
				// msg.obj is the two-element array {bitmap, uri} built in loadImageData.
				Bitmap currBmp = (Bitmap) ((Object[]) msg.obj)[0];
				Uri uri = (Uri) ((Object[]) msg.obj)[1];
				datas.put(uri, currBmp);
				MyLog.d("", ">>>>>>>>>>>>>>handleMessage  what:0  size:"
						+ datas.size());

				if (callBack != null) {
					getCallBack().receiverData(datas);
				} else {
					myAdView.setData(datas);
				}

				break;
			default:

				break;
			}
		}

	};

	public void fillADDatas(List<BPModel> ads) {

		for (BPModel bpModel : ads) {
			Uri uri = null;
			// A non-empty package name becomes a market details link; otherwise the ad's url is
			// used as is.
			if (bpModel.packageName != null
					&& !"".equals(bpModel.packageName)) {
				uri = Uri
						.parse("market://details?id=" + bpModel.packageName);
			} else {
				uri = Uri.parse(bpModel.url);
			}

			MyLog.d("", ">>>>>>>>>>>>>>>bpModel.packageName:"
					+ bpModel.packageName);

			loadImageData(uri, bpModel.icon);
		}

	}

	/**
	 * 自动每秒填充数据
	 */
	public void autofillADDatas(boolean isPlayAnim) {

		// Clears any earlier cycle first; polling starts after 1 s, the optional playAnim call
		// comes at 10 s, and everything still pending is dropped at 60 s.
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessageDelayed(101, 1000);
		if (isPlayAnim) {
			handler.sendEmptyMessageDelayed(102, 10000);
		}
		handler.sendEmptyMessageDelayed(105, 60000);
	}

	public MyAdviewDataAdapter(Context ctx, MyAdView myAdView) {
		this.ctx = ctx;
		this.myAdView = myAdView;
	}

	private Context ctx;
	private MyAdView myAdView;

	private DataCallBack callBack;

	private void loadImageData(final Uri uri, final String imageURL) {
		// Ads without an icon URL get no bitmap and so never appear in the map.
		if (imageURL != null) {

			new Thread() {

				@Override
				public void run() {
					// 加载远程图片
					boolean flag = false;
					Bitmap bitmap = null;
					final String imagePath = Utils.FILE_DIR_IMAGE_DATA + "/large/";
					MyLog.d("", ">>>>>>>loadImageData>>>>>>>imageURL:" + imageURL);
					File dir = new File(imagePath);
					dir.mkdirs();
					// The cache file is named by the text after the URL's last slash, so two icon
					// URLs ending in the same name share one file.
					File file = new File(imagePath
							+ imageURL.substring(imageURL.lastIndexOf("/") + 1,
									imageURL.length()));
					MyLog.d("", ">>>>>>>>>>>>>file:" + file);
					if (!file.isFile()) {
						flag = ImageOperation.loadImageFromURLSource(ctx, imageURL, imagePath);
					} else {
						int size = 0;
						try {
							FileInputStream fis = new FileInputStream(file);
							// An empty file gives 0 and is deleted and fetched again.
							size = fis.available();
							fis.close();
						} catch (Exception e) {
						}
						if (size <= 0) {
							file.delete();
							flag = ImageOperation.loadImageFromURLSource(ctx, imageURL,
									imagePath);
						}
					}

					// A bitmap is decoded at the view's slot size only when flag stays false, as
					// when a non-empty cached file already exists.
					if (!flag) {
						String path = imagePath + imageURL.substring(
								imageURL.lastIndexOf("/") + 1, imageURL.length());
						bitmap = ImageUtils.getInstance(ctx)
								.loadPhotoFromSD(path, myAdView.imgWidth,
										myAdView.imgHeight, true, true);
						if (bitmap != null) {
							MyLog.d("",
									">>>>>>>>>>>>>imgWidth:" + myAdView.imgWidth
											+ "  imgHeight:" + myAdView.imgHeight
											+ "   getWidth:" + bitmap.getWidth()
											+ "   getHeight:" + bitmap.getHeight());
						}

					}

					if (bitmap != null) {
						// Posting to the handler moves the result onto the handler's thread before
						// it touches datas or the view.
						Message message = handler.obtainMessage(0,
								new Object[] { bitmap, uri });

						handler.sendMessage(message);
					}
				}
			}.start();
		}
	}

	public DataCallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(DataCallBack callBack) {
		this.callBack = callBack;
	}

	public interface DataCallBack {

		public void receiverData(Map<Uri, Bitmap> datas);

	}

	public void destory() {
		handler.removeCallbacksAndMessages(null);
	}
}
