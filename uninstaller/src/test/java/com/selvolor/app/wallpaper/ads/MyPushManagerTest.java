/*
 * Starts StartActivity with online parameters and inspects what it leaves behind: the ad push
 * notification and output from MyLog. startApp writes the parameters, builds the activity and
 * returns every notification posted so far in the test. The count stays at one across repeated
 * starts, so each new push takes the place of the previous one. The pushed ad still advances from
 * one start to the next, although every start resets Configure's models.
 */
package com.selvolor.app.wallpaper.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.rallevik.app.uninstaller.activity.StartActivity;
import com.selvolor.app.wallpaper.OnlineParams;
import com.selvolor.app.wallpaper.log.MyLog;
import com.selvolor.app.wallpaper.mylist.MoreAppListActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The push and the ad library's logging, both set up when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class MyPushManagerTest {

	@After
	public void tearDown() throws Exception {
		OnlineParams.reset();
	}

	/**
	 * ad_push is read from the channel "other" entry. The first ad has only a URL and the second
	 * also names package p.b.
	 */
	private static List<Notification> startApp(String adSwitch, boolean push) throws Exception {
		OnlineParams.set("ad_switch", adSwitch, "ad_json_global",
				"{\"cover_items\":[{\"channel\":\"other\",\"ad_push\":" + push + "}]}", "ad_datas", "{\"push\":["
				+ "{\"title\":\"T1\",\"slogan\":\"S1\",\"url\":\"http://127.0.0.1/a\",\"pkgName\":\"\",\"icon\":\"\"},"
				+ "{\"title\":\"T2\",\"slogan\":\"S2\",\"url\":\"http://127.0.0.1/b\",\"pkgName\":\"p.b\",\"icon\":\"\"}]}");
		Robolectric.buildActivity(StartActivity.class).setup();
		// All notifications accumulated within the current test are returned, not only the ones
		// from this start.
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	// Each start of the app pushes the next ad in turn, opening the more-apps screen.
	@Test
	public void startPushesTheNextAdInTurn() throws Exception {
		// The first ad's empty pkgName leaves a trailing space. The third start wraps back to T1,
		// so the rotation cycles through the two ads.
		String[] expected = { "T1 S1 http://127.0.0.1/a ", "T2 S2 http://127.0.0.1/b p.b", "T1 S1 http://127.0.0.1/a " };
		for (String ad : expected) {
			List<Notification> all = startApp("true", true);
			assertEquals(1, all.size());
			// The notification's PendingIntent is unwrapped to the Intent it would fire.
			Intent open = shadowOf(all.get(0).contentIntent).getSavedIntent();
			assertEquals(MoreAppListActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(ad, shadowOf(all.get(0)).getContentTitle() + " " + shadowOf(all.get(0)).getContentText()
					+ " " + open.getStringExtra("pushUrl") + " " + open.getStringExtra("pkgName"));
		}
	}

	// Push switch shut, or the online switch off: no notification.
	@Test
	public void noPushWhileTheSwitchIsShut() throws Exception {
		// This start's notifications are not checked here, but they remain in the manager. The
		// isEmpty check on the next start therefore proves that neither start posted anything.
		startApp("true", false);
		assertTrue(startApp("false", true).isEmpty());
	}

	// After the app starts, MyLog writes only while ad_log is "true".
	@Test
	public void logsOnlyWhileTheLogSwitchIsOn() throws Exception {
		OnlineParams.set("ad_log", "true");
		Robolectric.buildActivity(StartActivity.class).setup();
		// Both the plain and the exception overload are called in each phase, so both must respect
		// the switch.
		MyLog.d("t18", "on");
		MyLog.d("t18", "on", new Exception());
		// The log switch is taken up only when the app starts again, hence the second activity
		// build.
		OnlineParams.set("ad_log", "false");
		Robolectric.buildActivity(StartActivity.class).setup();
		MyLog.d("t18", "off");
		MyLog.d("t18", "off", new Exception());
		// Exactly two entries for the tag means both "on" calls logged and neither "off" call did;
		// index 1 is the overload with the exception.
		assertEquals(2, ShadowLog.getLogsForTag("t18").size());
		assertEquals("on", ShadowLog.getLogsForTag("t18").get(1).msg);
	}
}
