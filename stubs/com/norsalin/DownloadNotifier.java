// Stand-in for the offer-wall SDK: the status-bar notification shown while an app downloads;
// tapping it reopens the offer screen at the page the download came from.
package com.norsalin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class DownloadNotifier {

	private final Context context;
	private final int key;
	private final String ticker;
	private final String title;
	private final String text;

	public DownloadNotifier(Context context, int key, String ticker, String title, String text) {
		this.context = context.getApplicationContext();
		this.key = key;
		this.ticker = ticker;
		this.title = title;
		this.text = text;
	}

	public void start(String pageUrl) {
		Notification n = new Notification();
		n.icon = android.R.drawable.stat_sys_download;
		n.tickerText = ticker;
		Intent intent = new Intent(context, NorsaLinOfferActivity.class)
				.putExtra("currentPageUrl", pageUrl);
		n.setLatestEventInfo(context, title, text, PendingIntent.getActivity(context, key,
				intent, PendingIntent.FLAG_UPDATE_CURRENT));
		manager().notify(key, n);
	}

	public void cancel() {
		manager().cancel(key);
	}

	private NotificationManager manager() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
