/*
 * Drives ErrorActivity with a reason passed in the "errorstr" extra and checks what each of its
 * buttons starts. Every test begins locked: the stored CALL_ACTION_MAIN value is 0 and the points
 * balance is 0. The points screen is built from the very intent that the error screen starts, so a
 * spend on that screen can be read back through the error screen's isLock(false). A test that
 * stores 1 instead skips the points step entirely. Each click on a dialog is followed by idling
 * the main looper, so that work posted by its handler runs before the test asserts.
 */
package com.rallevik.app.uninstaller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.rallevik.app.uninstaller.R;
import com.selvolor.app.wallpaper.OnlineParams;
import com.selvolor.app.wallpaper.list.ChannelManagerActivity;
import com.selvolor.app.wallpaper.util.Configure;
import com.selvolor.app.wallpaper.util.SharePresferencesUtils;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The error screen, its "strong" button behind the points check, and the points screen. */
@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {

	/**
	 * CALL_ACTION_MAIN and the balance are stored outside any one activity, so both are reset
	 * before each test.
	 */
	@Before
	public void locked() throws Exception {
		OnlineParams.reset();
		SharePresferencesUtils.put(RuntimeEnvironment.getApplication(), Configure.CALL_ACTION_MAIN, 0);
		// A balance of 0 is below the 80 points asked for, so the first open click fails.
		setBalance(0);
	}

	// The reason shows, exit closes.
	@Test
	public void showsTheReasonAndExitCloses() {
		ErrorActivity activity = open();
		assertEquals("no root", ((TextView) activity.findViewById(R.id.error_text)).getText().toString());
		activity.findViewById(R.id.error_but_exit).performClick();
		assertTrue(activity.isFinishing());
	}

	// Locked, "strong" asks for activation; too few points keep it locked; enough points activate it,
	// and "strong" then offers the su plug-in, whose install button opens the installer on the copied file.
	@Test
	public void strongNeedsPointsThenOffersThePlugin() throws Exception {
		ErrorActivity activity = open();
		activity.findViewById(R.id.error_but_strong).performClick();
		confirm();
		Intent points = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChannelManagerActivity.class.getName(), points.getComponent().getClassName());
		assertEquals(80, points.getIntExtra("need_points", 0));
		// The points screen is told which stored key to change after a spend, which is the same
		// key the error screen's lock is read from.
		assertEquals(Configure.CALL_ACTION_MAIN, points.getStringExtra("callback_spend"));

		ChannelManagerActivity channel = Robolectric.buildActivity(ChannelManagerActivity.class, points).setup().get();
		// The balance shown is the reflected field, still 0 at this point.
		assertEquals("0 积分", ((TextView) channel.findViewById(R.id.id_tv_points)).getText().toString());
		channel.findViewById(R.id.btn_open).performClick();
		assertEquals(channel.getString(R.string.str_point_less_message), ShadowToast.getTextOfLatestToast());
		// With 0 points the failed spend leaves the lock in place.
		assertTrue(activity.isLock(false));

		// 100 covers the 80 needed, so the same click now spends and closes the points screen.
		setBalance(100);
		channel.findViewById(R.id.btn_open).performClick();
		assertTrue(channel.isFinishing());
		assertFalse(activity.isLock(false));

		activity.findViewById(R.id.error_but_strong).performClick();
		confirm();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// No su package is installed in this test, so the install path is taken; a non-zero length
		// shows the plug-in file was written.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	// Once activated, "strong" starts the su app when it is installed.
	@Test
	public void strongLaunchesTheSuAppWhenInstalled() {
		// Storing 1 marks the feature as already activated, so "strong" skips the points step.
		SharePresferencesUtils.put(RuntimeEnvironment.getApplication(), Configure.CALL_ACTION_MAIN, 1);
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo su = new PackageInfo();
		// The package, its activity and a MAIN/LAUNCHER filter are all registered, so a query for
		// the package's launcher activity resolves to main.
		su.packageName = "com.calnevo.android.su";
		shadowOf(pm).installPackage(su);
		ComponentName main = new ComponentName(su.packageName, su.packageName + ".MainActivity");
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, filter);

		ErrorActivity activity = open();
		activity.findViewById(R.id.error_but_strong).performClick();
		assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
	}

	private static ErrorActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class);
		intent.putExtra("errorstr", "no root");
		ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
		// Idles the main looper so that work ErrorActivity posts during setup runs before the test
		// reads its views.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The field is static, so null is the target; the long argument is boxed, and Field.set only
	 * accepts it if the field is a long or wider primitive.
	 */
	private static void setBalance(long points) throws Exception {
		Field balance = Class.forName("com.norsalin.NorsaLin").getDeclaredField("balance");
		balance.setAccessible(true);
		balance.set(null, points);
	}
}
