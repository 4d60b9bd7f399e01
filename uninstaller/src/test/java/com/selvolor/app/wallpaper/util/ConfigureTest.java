/*
 * Checks how Configure derives the exit-ad switch, the points needed and the index URL from two
 * sources: a serialized HashMap at SeriaObject.FILE_LOGIN_CONFIG, and the online parameters. start
 * writes both and then builds StartActivity so the app reads them; the Configure getters are
 * queried afterwards. tearDown deletes the file and resets the statics, so one case's stored
 * values never reach the next.
 */
package com.selvolor.app.wallpaper.util;

import static org.junit.Assert.*;

import android.app.Activity;

import com.rallevik.app.uninstaller.activity.StartActivity;
import com.selvolor.app.wallpaper.OnlineParams;

import java.io.*;
import java.util.HashMap;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ConfigureTest {
	/**
	 * The first %s fills auditingVersion and the second fills the ad_exit flag of the channel
	 * "other" entry.
	 */
	private static final String EXIT = "{\"auditingVersion\":\"%s\",\"cover_items\":[{\"channel\":\"other\",\"ad_exit\":%s}]}";
	/**
	 * Even with no pairs, start still writes an empty map to the config file.
	 */
	private static final Object[] NONE = {};

	@After
	public void tearDown() throws Exception {
		new File(SeriaObject.FILE_LOGIN_CONFIG).delete();
		OnlineParams.reset();
	}

	// stores the config (key, value…), sets the online parameters and starts the app
	private static Activity start(Object[] stored, String... params) throws Exception {
		OnlineParams.set(params);
		HashMap<Object, Object> config = new HashMap<Object, Object>();
		// stored must alternate key and value; an odd length reads past the end and throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < stored.length; i += 2) {
			config.put(stored[i], stored[i + 1]);
		}
		// The parent directory may not exist yet, and FileOutputStream would fail without it.
		new File(SeriaObject.FILE_LOGIN_CONFIG).getParentFile().mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(SeriaObject.FILE_LOGIN_CONFIG));
		out.writeObject(config);
		out.close();
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	private static boolean exitAd(Object[] stored, String... params) throws Exception {
		return Configure.isOpenExitAd(start(stored, params));
	}

	// Off: stored, else ad_json; on: this version's ad_json unless ad_global, else ad_json_global, else stored
	@Test
	public void switchComesFromStoredConfigVersionJsonOrChannelJson() throws Exception {
		Object[] shut = { "openExitAd", false };
		String open = String.format(EXIT, "", "true");
		String thisVersionShut = String.format(EXIT, Configure.VERSION_NAME, "false");
		// With the switch off, the stored false wins even though the channel JSON would open the
		// ad.
		assertFalse(exitAd(shut, "ad_switch", "false", "ad_json_global", open));
		// A missing ad_switch behaves as off, so the version JSON decides, and it shuts the ad.
		assertFalse(exitAd(NONE, "ad_json", thisVersionShut, "ad_json_global", open));
		assertFalse(exitAd(NONE, "ad_switch", "true", "ad_json", thisVersionShut, "ad_json_global", open));
		// ad_global skips the matching version JSON, so the channel JSON opens the ad.
		assertTrue(exitAd(NONE, "ad_switch", "true", "ad_global", "true", "ad_json", thisVersionShut, "ad_json_global", open));
		// The auditingVersion "0.1" differs from VERSION_NAME, so the version JSON is ignored and
		// the channel JSON applies.
		assertTrue(exitAd(NONE, "ad_switch", "true", "ad_json", String.format(EXIT, "0.1", "false"), "ad_json_global", open));
		// With no channel entry online, the lookup falls back to the stored false.
		assertFalse(exitAd(shut, "ad_switch", "true", "ad_json_global", "{\"cover_items\":[]}"));
	}

	// The points needed, online or stored, never 0
	@Test
	public void needPointsOnlineElseStoredAndZeroMeans80() throws Exception {
		Object[] stored = { "points", 30 };
		// The online value 50 overrides the stored 30. Without "point" the stored 30 is used, and
		// an online 0 gives 80 rather than the stored 30.
		assertEquals(50, Configure.getNeedPoints(start(stored, "ad_json", "{\"point\":50,\"cover_items\":[]}")));
		assertEquals(30, Configure.getNeedPoints(start(stored, "ad_json", "{\"cover_items\":[]}")));
		assertEquals(80, Configure.getNeedPoints(start(stored, "ad_json", "{\"point\":0,\"cover_items\":[]}")));
	}

	// The index URL with #packageName# filled in; too short: the fixed page
	@Test
	public void indexUrlFillsInThePackageOrFallsBack() throws Exception {
		start(NONE, "ad_datas", "{\"adUrl\":\"http://127.0.0.1/i?p=#packageName#\",\"push\":[]}");
		assertEquals("http://127.0.0.1/i?p=" + Configure.VERSION_PACKAGENAME, Configure.getIndexUrl());
		// A URL without the placeholder is rejected, and getIndexUrl returns the fixed topics page
		// instead.
		start(NONE, "ad_datas", "{\"adUrl\":\"http://127.0.0.1/i\",\"push\":[]}");
		assertEquals("http://203.0.113.3:8080/wallpaper/topics.jsp?source=webview", Configure.getIndexUrl());
	}
}
