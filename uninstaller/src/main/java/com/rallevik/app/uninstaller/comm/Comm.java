/*
 * A lazily created singleton that scans PackageManager's installed applications and splits them by
 * the FLAG_SYSTEM bit. The user list is cached, so getUserAppList gives null until
 * RefreshUserAppList has run once, and it does not see later installs until RefreshUserAppList
 * runs again. getSystemAppList rescans on every call.
 */
package com.rallevik.app.uninstaller.comm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.rallevik.app.uninstaller.modle.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the installed apps. RefreshUserAppList builds the user app list, and getUserAppList
 * gives the one it built last.
 */
public class Comm {
	private static Comm comm = null;
	private List<AppInfo> userAppList = null;

	public static Comm getcomm() {
		if (comm == null) {
			comm = new Comm();
		}
		return comm;
	}

	public List<AppInfo> getUserAppList(Context context) {
		return userAppList;
	}

	public void RefreshUserAppList(Context context) {
		userAppList = getAppList(context, false);
	}

	public List<AppInfo> getSystemAppList(Context context) {
		return getAppList(context, true);
	}

	/* 按系统标志筛选已安装的应用 */
	private List<AppInfo> getAppList(Context context, boolean system) {
		PackageManager pm = context.getPackageManager();
		List<AppInfo> list = new ArrayList<AppInfo>();
		// Flags 0 ask for no extra metadata. The label and the icon are loaded for each matching
		// app, so one scan costs a load of both per app.
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			// system=true keeps only apps with the flag set, and system=false keeps only apps
			// without it, so the two lists never share an app.
			boolean isSystem = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			if (isSystem == system) {
				list.add(new AppInfo(info.packageName, info.loadLabel(pm).toString(), info.loadIcon(pm)));
			}
		}
		return list;
	}
}
