/*
 * Reads this app's own PackageInfo and copies its package name, version name and version code into
 * a VersionInfo, which has getters only.
 */
package com.selvolor.app.wallpaper.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

public class VersionOper {

	/**
	 * 当前安装包的版本信息
	 */
	public static VersionInfo getPackageInfo(Context ctx) throws NameNotFoundException {
		// The checked NameNotFoundException is passed on to the caller rather than handled here.
		PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		return new VersionInfo(info.packageName, info.versionName, info.versionCode);
	}

	public static class VersionInfo {
		private String packageName;
		private String versionName;
		private int versionCode;

		/**
		 * Package-private, so only code in this package, such as getPackageInfo, creates
		 * instances.
		 */
		VersionInfo(String packageName, String versionName, int versionCode) {
			this.packageName = packageName;
			this.versionName = versionName;
			this.versionCode = versionCode;
		}

		public String getPackageName() {
			return packageName;
		}

		public String getVersionName() {
			return versionName;
		}

		public int getVersionCode() {
			return versionCode;
		}
	}
}
