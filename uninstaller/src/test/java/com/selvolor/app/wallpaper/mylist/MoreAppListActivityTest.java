/*
 * Exercises MoreAppListActivity, a screen built around the WebView id_wb_Webapplist. It checks
 * which page or market link the screen opens for a given intent, how the back key moves through
 * it, and how a download from the page is handled. Assertions read the ShadowWebView for the last
 * loaded URL and for back calls, and read the activity's shadow for started intents. Only the
 * first test writes online parameters and runs StartActivity first; the others open the screen
 * directly.
 */
package com.selvolor.app.wallpaper.mylist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.rallevik.app.uninstaller.R;
import com.rallevik.app.uninstaller.Waits;
import com.rallevik.app.uninstaller.activity.StartActivity;
import com.selvolor.app.wallpaper.OnlineParams;
import com.selvolor.app.wallpaper.util.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MoreAppListActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static MoreAppListActivity open(Intent intent) {
		return Robolectric.buildActivity(MoreAppListActivity.class, intent).setup().get();
	}

	private static ShadowWebView web(MoreAppListActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.id_wb_Webapplist));
	}

	private static void back(MoreAppListActivity activity) {
		// Sends a full press, down then up, as a real back key delivers it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	// The more URL; back: the ad page once, then web back, then close
	@Test
	public void loadsTheMoreUrlAndBackShowsTheAdPageOnce() throws Exception {
		// #packageName# is a placeholder that the screen is expected to replace with
		// Configure.VERSION_PACKAGENAME.
		OnlineParams.set("ad_datas", "{\"adUrl2\":\"http://127.0.0.1/more?p=#packageName#\",\"push\":[]}");
		// Running StartActivity loads these parameters into Configure before the screen reads
		// them.
		Robolectric.buildActivity(StartActivity.class).setup();
		MoreAppListActivity activity = open(new Intent());
		ShadowWebView web = web(activity);
		assertEquals("http://127.0.0.1/more?p=" + Configure.VERSION_PACKAGENAME, web.getLastLoadedUrl());
		back(activity);
		// The first back press does not close the screen; it loads a fixed index page instead.
		assertEquals("http://203.0.113.20:8080/wallpaper/phone/index.do", web.getLastLoadedUrl());
		// Once the page reports history, back goes through WebView.goBack exactly once, and the
		// screen still stays open.
		web.setCanGoBack(true);
		back(activity);
		assertEquals(1, web.getGoBackInvocations());
		web.setCanGoBack(false);
		assertFalse(activity.isFinishing());
		// With no history left and the fixed page already shown, back finishes the activity.
		back(activity);
		assertTrue(activity.isFinishing());
	}

	// A pushUrl extra or http data URI is loaded; a market URI or pkgName extra opens the market
	@Test
	public void intentPicksThePageOrTheMarket() {
		// The pushUrl extra is loaded as is, without any placeholder substitution.
		assertEquals("http://127.0.0.1/p", web(open(new Intent().putExtra("pushUrl", "http://127.0.0.1/p"))).getLastLoadedUrl());
		assertEquals("http://127.0.0.1/d", web(open(new Intent(null, Uri.parse("http://127.0.0.1/d")))).getLastLoadedUrl());
		// Either form ends in the same market details intent, and the screen finishes instead of
		// showing a page.
		for (Intent intent : new Intent[] { new Intent(null, Uri.parse("market://details?id=p.one")),
				new Intent().putExtra("pkgName", "p.one") }) {
			MoreAppListActivity activity = open(intent);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW + " market://details?id=p.one", started.getAction() + " " + started.getDataString());
			assertTrue(activity.isFinishing());
		}
	}

	// A download is saved in the background and announced by the "downloaded" notification
	@Test
	public void downloadSavesTheFileAndNotifies() throws Exception {
		File source = tmp.newFile("game.apk");
		// Three known bytes let the saved copy be compared exactly.
		Files.write(source.toPath(), new byte[] { 1, 2, 3 });
		// The file is expected under Utils.FILE_LOCAL_APK, keeping the last segment of the
		// download URL as its name.
		File saved = new File(Utils.FILE_LOCAL_APK, "game.apk");
		MoreAppListActivity activity = open(new Intent());
		// The WebView DownloadListener arguments are url, user agent, content disposition, MIME
		// type and length. Only the url and the length of 3 carry values.
		web(activity).getDownloadListener().onDownloadStart("file://" + source.getPath(), "", "", "", 3);
		// The toast appears at once, before the background save finishes.
		assertEquals(activity.getString(R.string.str_download_behandrun), ShadowToast.getTextOfLatestToast());
		NotificationManager manager = activity.getSystemService(NotificationManager.class);
		// The notification marks the end of the save, so the file contents are checked only after
		// it appears.
		Waits.idleUntil(() -> shadowOf(manager).size() == 1);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(saved.toPath()));
		Intent content = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(CheckApkActivity.class.getName(), content.getComponent().getClassName());
		// The notification opens CheckApkActivity on the saved copy, so the install flow of the
		// other test follows a download.
		assertEquals(saved, content.getSerializableExtra("filePath"));
		// The saved file lies outside the temporary folder, so the test removes it; the assert
		// also confirms it existed.
		assertTrue(saved.delete());
	}
}
