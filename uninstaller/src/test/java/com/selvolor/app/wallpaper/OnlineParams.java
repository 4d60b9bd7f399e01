package com.selvolor.app.wallpaper;

import com.selvolor.app.wallpaper.ads.ADModel;
import com.selvolor.app.wallpaper.ads.BannerPushModel;
import com.selvolor.app.wallpaper.ads.MyAdManager;
import com.selvolor.app.wallpaper.util.Configure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Properties;

/**
 * Test helper: gives the online-parameters stand-in a umeng.params file, and clears what Configure
 * and the ad singletons keep from one test to the next.
 */
public final class OnlineParams {

	/** Writes key, value, key, value… as the online parameters; Configure's models start empty. */
	public static void set(String... keyValues) throws Exception {
		reset();
		Properties params = new Properties();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.setProperty(keyValues[i], keyValues[i + 1]);
		}
		File file = File.createTempFile("umeng", ".properties");
		file.deleteOnExit();
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		params.store(out, null);
		out.close();
		System.setProperty("umeng.params", file.getPath());
	}

	/** Empty models, no stored config, channel "other", and new ad singletons. */
	public static void reset() throws Exception {
		setStatic(Configure.class, "ad", new ADModel());
		setStatic(Configure.class, "baseAd", new ADModel());
		setStatic(Configure.class, "myad", new BannerPushModel());
		setStatic(Configure.class, "config", new HashMap<String, Object>());
		Configure.CURRENT_CHANEL = "other";
		setStatic(MyAdManager.class, "manager", null);
		System.clearProperty("umeng.params");
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
