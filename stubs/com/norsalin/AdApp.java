// Stand-in for the offer-wall SDK: one app offered on the wall, as parsed from its link.
package com.norsalin;

import java.util.concurrent.atomic.AtomicInteger;

public class AdApp {

	private static final AtomicInteger nextKey = new AtomicInteger(1);

	public String packageName;
	public String adId;
	public String url;
	public int activeTime;
	public String canGivePoint;
	public String addShortCut;
	public String name;
	public String installNotice;
	public String unfinishedNotice;
	public String useType;
	public String silentFlag = "0";
	public int pointState;
	public long launchTime;
	public int downloadKey;
	public DownloadNotifier notifier;

	public AdApp(String packageName, String adId, String url, int activeTime,
			String canGivePoint, String addShortCut) {
		this.packageName = packageName;
		this.adId = adId;
		this.url = url;
		this.activeTime = activeTime;
		this.canGivePoint = canGivePoint;
		this.addShortCut = addShortCut;
		this.downloadKey = nextKey.getAndIncrement();
	}
}
