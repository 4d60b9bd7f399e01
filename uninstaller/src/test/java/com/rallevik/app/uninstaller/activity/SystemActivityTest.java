/*
 * Exercises SystemActivity against a shadow package manager holding one user app and one system
 * app. setUp clears static state first: OnlineParams, the static tick list, and the LogIc
 * singleton. It then installs the apps and opens the activity, waiting until its pd dialog is
 * hidden. confirmAndWait confirms the alert and then steps the main looper clock in 5 s steps. It
 * checks the three progress messages at 5, 10 and 15 s, and returns the error screen's intent
 * started at 20 s.
 */
package com.rallevik.app.uninstaller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevik.app.uninstaller.R;
import com.rallevik.app.uninstaller.Waits;
import com.rallevik.app.uninstaller.comm.Consts;
import com.rallevik.app.uninstaller.comm.LogIc;
import com.selvolor.app.wallpaper.OnlineParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

/** The system-apps list. */
@RunWith(RobolectricTestRunner.class)
public class SystemActivityTest {
	/**
	 * A distinct colour drawable, so assertSame proves a row shows the icon set in the package
	 * manager and no other.
	 */
	final Drawable sysIcon = new ColorDrawable(0xff0000ff);
	SystemActivity activity;
	ListView list;

	@Before
	public void setUp() throws Exception {
		OnlineParams.reset();
		// Consts fields are static and can outlive one test, so earlier ticks would otherwise
		// carry over.
		Consts.isSystemCheck.clear();
		Field logIc = LogIc.class.getDeclaredField("logIc"); // a new process: no LogIc yet
		logIc.setAccessible(true);
		// The field is static, so both the target and the new value are null; the next getlogIc
		// call has to build a fresh one.
		logIc.set(null, null);
		UserActivityTest.install("com.example.alpha", "Alpha", 0);
		UserActivityTest.install("com.example.sys", "Sys", ApplicationInfo.FLAG_SYSTEM);
		shadowOf(UserActivityTest.pm()).setUnbadgedApplicationIcon("com.example.sys", sysIcon);
		open();
	}

	void open() throws Exception {
		activity = Robolectric.setupActivity(SystemActivity.class);
		// The loading dialog is hidden once the list has loaded, so list is read only after that.
		Waits.idleUntil(() -> !activity.pd.isShowing());
		list = activity.findViewById(R.id.system_list);
	}

	/**
	 * Passing a null convertView makes the adapter build a fresh row on each call; clicks on it
	 * reach the adapter's listeners.
	 */
	View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Returns null when the latest alert is no longer showing, so a test can tell a dismissed
	 * alert from a current one.
	 */
	String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	/** Confirms the alert, then runs the timed messages; returns the error screen's intent. */
	Intent confirmAndWait() {
		// Here the negative button is the one that confirms removal.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The reopen test relies on this: the progress must belong to the newly opened activity,
		// not an earlier one.
		assertSame(activity, ((ContextWrapper) progress.getContext()).getBaseContext()); // shown on this screen
		assertEquals(activity.getString(R.string.xz_msg_progress_system_msg), shadowOf(progress).getMessage());
		// With 5 s steps the messages change at 5, 10 and 15 s.
		int[] messages = { R.string.xz_msg_progress_system_msg1, R.string.xz_msg_progress_system_msg2,
				R.string.xz_msg_progress_system_msg3 };
		for (int message : messages) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			assertEquals(activity.getString(message), shadowOf(progress).getMessage());
		}
		// At 15 s nothing has started yet; the error screen comes with the fourth step, at 20 s.
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return shadowOf(activity).getNextStartedActivity();
	}

	// System apps only, with name and icon; a tick taken back leaves nothing selected.
	@Test
	public void listsSystemAppsAndTicks() {
		// Alpha has no FLAG_SYSTEM and this app is not flagged either, so only Sys is listed.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Sys", ((TextView) row(0).findViewById(R.id.txt_apptitle)).getText().toString());
		assertSame(sysIcon, ((ImageView) row(0).findViewById(R.id.image_icon)).getDrawable());

		View check = row(0).findViewById(R.id.check);
		check.performClick();
		// A second click on the same check box takes the tick back.
		check.performClick();
		activity.findViewById(R.id.system_xz).performClick();
		assertEquals(activity.getString(R.string.xz_msg_system_not), alertMessage());
	}

	// Tick + button: alert, confirm: no root, timed messages, error screen with the reason at 20 s.
	@Test
	public void confirmedRemovalEndsOnTheErrorScreen() {
		row(0).findViewById(R.id.check).performClick();
		activity.findViewById(R.id.system_xz).performClick();
		assertEquals(activity.getString(R.string.xz_msg_system_dele), alertMessage());

		Intent error = confirmAndWait();
		assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
		assertEquals(activity.getString(R.string.xz_str_reason), error.getStringExtra("errorstr"));
	}

	// A row tap shows the same alert; the system list opened a second time still shows the progress and the error screen.
	@Test
	public void reopenedListConfirmsOnItself() throws Exception {
		list.performItemClick(null, 0, 0);
		assertEquals(activity.getString(R.string.xz_msg_system_dele), alertMessage());
		assertEquals(ErrorActivity.class.getName(), confirmAndWait().getComponent().getClassName());
		// open() below replaces activity and list, so the calls that follow act on the second
		// instance.
		activity.finish();

		open();
		list.performItemClick(null, 0, 0);
		Intent error = confirmAndWait();
		assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
	}

	// On a rooted device: the reason is drawn from all of xz_arry_reson, the last one included.
	@Test
	public void everyRootReasonCanBeDrawn() {
		int count = activity.getResources().getStringArray(R.array.xz_arry_reson).length;
		// getRandom(count) must reach 0 to 3. With 400 draws, the chance that any one value never
		// comes up is 0.75 to the 400th power, about 1e-50, so a missing value points to a range
		// error.
		assertEquals(4, count);
		Set<Integer> drawn = new TreeSet<>();
		for (int i = 0; i < 400; i++) {
			drawn.add(LogIc.getlogIc().getRandom(count));
		}
		assertEquals(Set.of(0, 1, 2, 3), drawn);
	}
}
