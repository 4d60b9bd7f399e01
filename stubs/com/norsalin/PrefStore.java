// Stand-in for the offer-wall SDK: string settings kept in one SharedPreferences file.
package com.norsalin;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {

	private static final String PREFS_NAME = "norsalin_prefs";

	private final SharedPreferences prefs;

	private PrefStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static PrefStore getInstance(Context context) {
		return new PrefStore(context);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}
}
