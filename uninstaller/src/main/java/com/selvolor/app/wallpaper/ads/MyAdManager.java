package com.selvolor.app.wallpaper.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selvolor.app.wallpaper.mylist.SmartListActivity;
import com.selvolor.app.wallpaper.util.Configure;

/**
 * Opens the ads that the online switches allow: the exit dialog, the offers list, the market
 * pages and the push.
 */
public class MyAdManager {
	private static MyAdManager manager = null;
	// The offers list opens once a run; closing it resumes the screen that asked again.
	private boolean popShown = false;

	private MyAdManager() {
	}

	public static MyAdManager getManager() {
		if (manager == null) {
			manager = new MyAdManager();
		}
		return manager;
	}

	public void exitAd(Activity ctx) {
		if (Configure.isOpenExitAd(ctx)) {
			ExitDialog.getInstance().getDialog(ctx).show();
		} else {
			ctx.finish();
		}
	}

	public void showPopAd(Activity ctx) {
		if (!popShown && Configure.isOpenOffer(ctx) && Configure.getOfferAds(ctx).size() > 0) {
			popShown = true;
			ctx.startActivity(new Intent(ctx, SmartListActivity.class));
		}
	}

	public void startAirSmartWall(Activity ctx) {
		if (Configure.isOpenAirpush(ctx)) {
			ctx.startActivity(new Intent(ctx, SmartListActivity.class));
		}
	}

	public void toPlay(Context ctx, String packageName) {
		ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Configure.getPlayUrl(packageName, false))));
	}

	public void toPlayAll(Activity ctx) {
		ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Configure.getPlayUrl(null, true))));
	}

	public void activitAd(Context ctx, String source) {
		if (Configure.isOpenPush()) {
			MyPushManager.getInstance().push(ctx);
		}
	}
}
