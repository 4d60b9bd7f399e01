/*
 * Path constants under one folder on external storage, plus small PackageManager helpers for APK
 * files and installed packages. The paths are fixed once, when the class loads, from the storage
 * directory at that moment.
 */
package com.selvolor.app.wallpaper.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class Utils {
	public static final String FILE_ROOT = Environment.getExternalStorageDirectory().getPath() + "/selvolor";
	public static final String FILE_DIR_IMAGE_DATA = FILE_ROOT + "/images";
	public static final String FILE_DIR_IMAGE_DATA_TEMP = FILE_ROOT + "/images/temp";
	/**
	 * BaseActivity uses this folder for both its installer copies and its background downloads.
	 */
	public static final String FILE_LOCAL_APK = FILE_ROOT + "/apk";
	public static final String FILE_SETTING_WELCOMEIMAGE = FILE_ROOT + "/welcome";

	/**
	 * Throws when the file is no package.
	 */
	public static String getApkPackageName(Context ctx, String path) {
		// getPackageArchiveInfo returns null for a file it can't parse, so reading packageName
		// then throws NullPointerException.
		return ctx.getPackageManager().getPackageArchiveInfo(path, 0).packageName;
	}

	/**
	 * The package's label, or the file's name when the label can't be read.
	 */
	public static String getAppName(Context ctx, String path) {
		PackageManager pm = ctx.getPackageManager();
		try {
			PackageInfo info = pm.getPackageArchiveInfo(path, 0);
			ApplicationInfo appInfo = info.applicationInfo;
			// Both source paths must point at the archive before loadLabel can read the label from
			// its resources.
			appInfo.sourceDir = path;
			appInfo.publicSourceDir = path;
			return appInfo.loadLabel(pm).toString();
		} catch (Exception e) {
			// This fallback is also reached when info is null. For example, /sdcard/x/game.apk
			// gives "game.apk".
			return new File(path).getName();
		}
	}

	public static boolean appIsInstalled(Context ctx, String pkg) {
		try {
			// NameNotFoundException means the package is not installed; any other exception
			// propagates.
			ctx.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void RunApp(Context ctx, String pkg) {
		// getLaunchIntentForPackage returns null for a package that has no launcher activity, and
		// startActivity then throws.
		ctx.startActivity(ctx.getPackageManager().getLaunchIntentForPackage(pkg));
	}
}
