// Stand-in for the offer-wall SDK: prepares the WebView (nothing to do here) and opens the
// system's wireless settings. It decodes nothing.
package com.norsalin;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

public class StringDecoder {

	public static void prepare(WebView webView) {
		// nothing to prepare
	}

	public static void openSettings(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
