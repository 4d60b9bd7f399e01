/*
 * A plain holder filled by Comm's scan. packageName is a public field as well as having a getter,
 * while the label and icon are reached only through getters.
 */
package com.rallevik.app.uninstaller.modle;

import android.graphics.drawable.Drawable;

/**
 * One installed app: its package, label and icon.
 */
public class AppInfo {
	public String packageName;
	private String appName;
	private Drawable appIcon;

	public AppInfo(String packageName, String appName, Drawable appIcon) {
		this.packageName = packageName;
		this.appName = appName;
		this.appIcon = appIcon;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppName() {
		return appName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}
}
