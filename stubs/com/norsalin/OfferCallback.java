// Stand-in for the offer-wall SDK: what the offer screen does when an app is to be launched or
// a downloaded app is to be installed.
package com.norsalin;

import android.content.Intent;

import java.io.File;

public interface OfferCallback {

	void onLaunch(Intent intent);

	void onInstall(File file, AdApp app);
}
