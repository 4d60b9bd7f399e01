/*
 * Stand-in for the analytics service's agent, which the app can't reach here. Its online
 * parameters are read from a java.util.Properties file (UTF-8) on this machine, named by the
 * system property "umeng.params"; a missing file or key gives "". onResume/onPause keep nothing.
 */
package com.mobclick.android;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class MobclickAgent {

	public static String getConfigParams(Context context, String key) {
		Properties params = new Properties();
		String path = System.getProperty("umeng.params");
		if (path != null) {
			try {
				Reader in = new InputStreamReader(new FileInputStream(path), "UTF-8");
				params.load(in);
				in.close();
			} catch (IOException e) {
			}
		}
		return params.getProperty(key, "");
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
