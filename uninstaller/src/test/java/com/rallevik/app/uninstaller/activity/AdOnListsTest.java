/*
 * Checks the two online-switched ads: a dialog of offers when leaving the user list, and a pop ad
 * over the system list. Each case writes the switches and one offer through OnlineParams, then
 * sets up StartActivity, and only then builds the list activity under test. The user-list case
 * waits for the list adapter and then presses back. The system-list case waits for the activity's
 * flag and then advances the main looper clock 500 ms before it looks for a started activity.
 */
package com.rallevik.app.uninstaller.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ListView;

import com.rallevik.app.uninstaller.R;
import com.rallevik.app.uninstaller.Waits;
import com.selvolor.app.wallpaper.OnlineParams;
import com.selvolor.app.wallpaper.mylist.SmartListActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdOnListsTest {
	/**
	 * The two %s slots take the literals "true" or "false" without quotes, so they land in the
	 * JSON as booleans.
	 */
	private static final String SWITCHES = "{\"cover_items\":[{\"channel\":\"other\",\"ad_exit\":%s,\"ad_offer\":%s}]}";
	/**
	 * One push entry, so an open exit dialog should list exactly one offer row; the icon slot is
	 * filled per test.
	 */
	private static final String OFFER = "{\"push\":[{\"url\":\"http://127.0.0.1/a\",\"icon\":\"%s\"}]}";

	/**
	 * A non-empty icon value whose file is not there; the tests still expect one offer row and one
	 * pop ad with it.
	 */
	private static final String ICON = "file:///missing/ad.png";

	/**
	 * Writes the switches and then sets up StartActivity, so the list activity built afterwards
	 * starts with these switches in place.
	 */
	private static void start(String exit, String offer, String icon) throws Exception {
		OnlineParams.set("ad_switch", "true", "ad_json_global", String.format(SWITCHES, exit, offer),
				"ad_datas", String.format(OFFER, icon));
		Robolectric.buildActivity(StartActivity.class).setup();
	}

	private static UserActivity backOnUserList(String exit) throws Exception {
		start(exit, "false", ICON);
		UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
		// Background loading posts to the main looper, so the back key is sent only once the list
		// has its adapter.
		Waits.idleUntil(() -> ((ListView) activity.findViewById(R.id.user_list)).getAdapter() != null);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return activity;
	}

	@Test
	public void backOnUserListShowsExitDialogWhenSwitchOpenElseCloses() throws Exception {
		UserActivity activity = backOnUserList("true");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(1, ((ListView) dialog.findViewById(R.id.id_lv_offer)).getAdapter().getCount());
		assertFalse(activity.isFinishing());
		assertTrue(backOnUserList("false").isFinishing());
	}

	/**
	 * Builds a SystemActivity with the exit switch off, waits for its flag, then lets 500 ms of
	 * posted work run so any pop ad has started.
	 */
	private static ActivityController<SystemActivity> systemList(String offer, String icon) throws Exception {
		start("false", offer, icon);
		ActivityController<SystemActivity> controller = Robolectric.buildActivity(SystemActivity.class).setup();
		Waits.idleUntil(() -> controller.get().flag);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		return controller;
	}

	// None with the offer switch shut or no offer (an ad without an icon is none), else once
	@Test
	public void popAdOpensOnceAfterTheSystemListHasLoaded() throws Exception {
		// The offer switch is shut here, so no activity should have started even though there is
		// an offer with an icon.
		assertNull(shadowOf(systemList("false", ICON).get()).getNextStartedActivity());
		assertNull(shadowOf(systemList("true", "").get()).getNextStartedActivity());
		ActivityController<SystemActivity> controller = systemList("true", ICON);
		assertEquals(SmartListActivity.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		// A pause and resume on the same activity must not open the ad a second time.
		controller.pause().resume();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
