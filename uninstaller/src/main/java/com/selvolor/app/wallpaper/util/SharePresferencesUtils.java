package com.selvolor.app.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int values kept in one preferences file; an unset key reads as 0.
 */
public class SharePresferencesUtils {
	private static final String NAME = "ad_config";

	public static int get(Context ctx, String key) {
		return prefs(ctx).getInt(key, 0);
	}

	public static void put(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).commit();
	}

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}
