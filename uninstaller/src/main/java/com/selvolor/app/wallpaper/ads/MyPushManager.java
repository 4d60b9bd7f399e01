/*
 * Shows ad and file notifications. push rotates through Configure.getPushAds using a persisted
 * counter, gives each icon URL a lasting random icon from res, and posts a notification that opens
 * MoreAppListActivity with the ad's url and package name. pushAdded posts a notification that
 * opens CheckApkActivity for a file. Both use notification id 0, so each post replaces the one
 * shown before.
 */
package com.selvolor.app.wallpaper.ads;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selvolor.app.wallpaper.ads.BannerPushModel.BPModel;
import com.selvolor.app.wallpaper.log.MyLog;
import com.selvolor.app.wallpaper.mylist.CheckApkActivity;
import com.selvolor.app.wallpaper.mylist.MoreAppListActivity;
import com.selvolor.app.wallpaper.util.Configure;
import com.selvolor.app.wallpaper.util.SharePresferencesUtils;
import com.selvolor.app.wallpaper.util.Utils;
import com.rallevik.app.uninstaller.R;

import java.io.File;
import java.util.List;
import java.util.Random;

public class MyPushManager {
	private static MyPushManager manager = null;
	final long updateMilis = 20 * 1000;

	private MyPushManager() {

	};

	/**
	 * Created lazily on the first call and reused afterwards.
	 */
	public static MyPushManager getInstance() {
		if (manager == null) {
			manager = new MyPushManager();
		}
		return manager;

	};

	/**
	 * Icons from which one is picked at random for an ad that names an icon.
	 */
	int[] res = { R.drawable.base_icon_heart, R.drawable.base_icon_droid,
			R.drawable.base_icon_mms, R.drawable.base_icon_shared };

	public void push(Context ctx) {
		List<BPModel> bpms = Configure
				.getPushAds(ctx);
		MyLog.d("", ">>>>>>>>>>>>getPushAd:" + bpms);
		if (bpms != null && bpms.size() > 0) {

			// The stored counter modulo the ad count picks the ad, e.g. counter 7 with three ads
			// picks index 1; the counter then grows by one so the next push takes the next ad.
			BPModel bpm = bpms
					.get(SharePresferencesUtils.get(ctx, "push_index")
							% bpms.size());
			SharePresferencesUtils.put(ctx, "push_index",
					SharePresferencesUtils.get(ctx, "push_index") + 1);
			NotificationManager manager = (NotificationManager) ctx
					.getSystemService(Context.NOTIFICATION_SERVICE);
			MyLog.d("", ">>>>>>>>>>>>>>>>>>getPushAd bpm.url:" + bpm.url);

			// Marks this ad's url in preferences with the value 1.
			SharePresferencesUtils.put(ctx, bpm.url, 1);

			Notification notify = new Notification();
			notify.flags = Notification.FLAG_AUTO_CANCEL;
			Random r = new Random();
			if (bpm.icon != null && !bpm.icon.equals("")) {

				// A stored non-zero value means this icon URL already has an icon, so the same ad
				// keeps the same icon across pushes.
				if (SharePresferencesUtils.get(ctx, bpm.icon) != 0) {
					notify.icon = SharePresferencesUtils.get(ctx, bpm.icon);
				} else {
					int index = r.nextInt(res.length);
					SharePresferencesUtils.put(ctx, bpm.icon, res[index]);
					notify.icon = res[index];

				}
			} else {
				notify.icon = R.drawable.base_icon_push;
			}
			notify.defaults = Notification.DEFAULT_LIGHTS;
			Intent intent = new Intent(ctx, MoreAppListActivity.class);
			intent.putExtra("pushUrl", bpm.url);
			intent.putExtra("pkgName", bpm.packageName);
			// Request code 0 with FLAG_UPDATE_CURRENT lets a later push replace the extras of the
			// earlier pending intent.
			PendingIntent pintent = PendingIntent.getActivity(ctx, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			notify.setLatestEventInfo(ctx, bpm.title, bpm.slogan, pintent);
			notify.tickerText = bpm.slogan;
			manager.notify(0, notify);

		}
	}

	public void pushAdded(Context ctx, File file) {
		NotificationManager manager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notify = new Notification();
		notify.flags = Notification.FLAG_AUTO_CANCEL;

		notify.icon = R.drawable.icon;

		notify.defaults = Notification.DEFAULT_LIGHTS;
		Intent intent = new Intent(ctx, CheckApkActivity.class);

		// The File itself is passed as a Serializable extra.
		intent.putExtra("filePath", file);
		PendingIntent pintent = PendingIntent.getActivity(ctx, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// The title is the app name Utils derives from the file path.
		String name = Utils.getAppName(ctx, file.toString());
		notify.setLatestEventInfo(ctx, name,
				ctx.getString(R.string.app_pushinfo), pintent);
		notify.tickerText = name;
		manager.notify(0, notify);
	}

}
