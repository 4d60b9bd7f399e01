package com.selvolor.app.wallpaper.util;

import android.content.Context;

import com.selvolor.app.wallpaper.log.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageOperation {

	/**
	 * Downloads url into dir under the name after its last '/'.
	 * @return true when the download failed
	 */
	public static boolean loadImageFromURLSource(Context ctx, String url, String dir) {
		File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
		try {
			new File(dir).mkdirs();
			copy(new URL(url).openStream(), file);
			return false;
		} catch (IOException e) {
			MyLog.d("", ">>>>>>>>>>>>loadImageFromURLSource url:" + url, e);
			file.delete();
			return true;
		}
	}

	/**
	 * Writes the stream into file, then closes both.
	 */
	public static void copy(InputStream in, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
	}
}
