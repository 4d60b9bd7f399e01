// Stand-in for the offer-wall SDK: where downloads go (the SD card, when one is mounted).
package com.norsalin;

import android.os.Environment;

public class StorageDirs {

	public static String getSdCardPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return null;
	}
}
