// Stand-in for the offer-wall SDK: the thread the screen starts once; it has nothing to fetch.
package com.norsalin;

import android.app.Activity;

public class LocationFetcher extends Thread {

	public LocationFetcher(Activity activity) {
	}

	@Override
	public void run() {
		// nothing to fetch
	}
}
