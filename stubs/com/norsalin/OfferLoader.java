// Stand-in for the offer-wall SDK: loads the offer wall's page into the screen's WebView.
// The address is a setting that points at this machine.
package com.norsalin;

import android.app.Activity;
import android.webkit.WebView;

public class OfferLoader {

	private OfferLoader() {
	}

	public static OfferLoader create(Activity activity) {
		return new OfferLoader();
	}

	public void init() {
		// nothing to prepare
	}

	public void loadPage(WebView webView, Activity activity) {
		webView.loadUrl(System.getProperty("norsalin.offer.url",
				"http://127.0.0.1:8080/offerwall"));
	}
}
