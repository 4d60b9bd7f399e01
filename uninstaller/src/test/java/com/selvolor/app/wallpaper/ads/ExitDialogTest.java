/*
 * Drives the exit dialog that MyAdManager.exitAd shows after StartActivity has read online
 * parameters, which switch the exit ad on for channel "other" and supply three offers. Each test
 * starts the app through start and opens the dialog through click. It then reads what the activity
 * launched through started, which renders an intent either as action plus data or as target class
 * plus pushUrl extra. The channel is assigned only after the activity is set up, so any later call
 * sees the chosen channel whatever startup left there.
 */
package com.selvolor.app.wallpaper.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.widget.ListView;

import com.rallevik.app.uninstaller.R;
import com.rallevik.app.uninstaller.activity.StartActivity;
import com.selvolor.app.wallpaper.OnlineParams;
import com.selvolor.app.wallpaper.mylist.*;
import com.selvolor.app.wallpaper.util.Configure;

import java.util.TreeSet;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
	/**
	 * The first %s fills url and the second fills pkgName, so each offer carries one of them and
	 * an empty string for the other.
	 */
	private static final String AD = "{\"url\":\"%s\",\"pkgName\":\"%s\",\"icon\":\"file:///missing/exit2.png\"}";
	// any two neighbours hold one ad with a package and one with a URL
	private static final String OFFERS = "{\"push\":[" + String.format(AD, "", "p.one") + ","
			+ String.format(AD, "http://127.0.0.1/b", "") + "," + String.format(AD, "", "p.one") + "]}";
	/**
	 * This is how started renders the market intent that a package-only offer opens: the action, a
	 * space, then the details URI.
	 */
	private static final String MARKET = Intent.ACTION_VIEW + " market://details?id=p.one";

	@After
	public void tearDown() throws Exception {
		// Puts fresh models and an empty config back into Configure, drops the ad manager
		// singleton and clears the parameter file property, so no test sees another's offers or
		// channel.
		OnlineParams.reset();
	}

	// the app started with the exit ad open; on Google Play when airpush is given
	private static Activity start(String airpush) throws Exception {
		// ad_json has no cover items, so only ad_json_global's entry for channel "other" can
		// switch the exit ad on here.
		OnlineParams.set("ad_switch", "true", "ad_datas", OFFERS, "airpush", airpush, "ad_json", "{\"cover_items\":[]}",
				"ad_json_global", "{\"cover_items\":[{\"channel\":\"other\",\"ad_exit\":true}]}");
		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// An empty airpush keeps channel "other"; any other value moves the dialog onto the
		// "googleplay" branch for the rest of the test.
		Configure.CURRENT_CHANEL = airpush.isEmpty() ? "other" : "googleplay";
		return activity;
	}

	private static Dialog click(Activity activity, int button) {
		// Each call shows a new dialog, so getLatestDialog returns the one just opened, not one
		// closed by an earlier click.
		MyAdManager.getManager().exitAd(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A button id of 0 means only open the dialog and hand it back still showing.
		if (button != 0) {
			dialog.findViewById(button).performClick();
			// Every button exercised here must dismiss the dialog.
			assertFalse(dialog.isShowing());
		}
		return dialog;
	}

	private static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// An absent pushUrl concatenates as "null", and the method returns null when nothing was
		// started.
		return intent == null ? null : intent.getData() != null ? intent.getAction() + " " + intent.getDataString()
				: intent.getComponent().getClassName() + " " + intent.getStringExtra("pushUrl");
	}

	private static String tapOffers(Activity activity) {
		ListView list = (ListView) click(activity, 0).findViewById(R.id.id_lv_offer);
		// OFFERS holds three entries, but the dialog is expected to list only two rows.
		assertEquals(2, list.getAdapter().getCount());
		// The sorted set makes the result independent of row order and merges equal launches, so
		// two taps can yield one entry.
		TreeSet<String> opened = new TreeSet<String>();
		for (int i = 0; i < 2; i++) {
			// Rows are clicked with views fetched straight from the adapter, so no layout pass is
			// needed.
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			opened.add(started(activity));
		}
		return opened.toString();
	}

	@Test
	public void exitDialogShowsTwoOffersAndItsButtonsWork() throws Exception {
		Activity activity = start("");
		// The sort puts "android.intent..." before "com.selvolor...", so the market launch comes
		// first and the URL offer second.
		assertEquals("[" + MARKET + ", " + MoreAppListActivity.class.getName() + " http://127.0.0.1/b]", tapOffers(activity));
		click(activity, R.id.id_btn_more);
		assertEquals(MoreAppListActivity.class.getName() + " null", started(activity));
		click(activity, R.id.id_btn_no);
		// "no" closes the dialog without launching anything and leaves the activity running.
		assertNull(started(activity));
		assertFalse(activity.isFinishing());
		click(activity, R.id.id_btn_yes);
		assertTrue(activity.isFinishing());
	}

	// Google Play: offers with a package only; "no": offers list if airpush on; "more": publisher page
	@Test
	public void googlePlayButtonsOpenOffersListAndPublisherPage() throws Exception {
		Activity activity = start("on");
		// Both rows open the same market intent, and the TreeSet collapses the two taps into one
		// entry.
		assertEquals("[" + MARKET + "]", tapOffers(activity));
		click(activity, R.id.id_btn_no);
		assertEquals(SmartListActivity.class.getName() + " null", started(activity));
		click(activity, R.id.id_btn_more);
		assertEquals(Intent.ACTION_VIEW + " market://search?q=pub:demo.publisher", started(activity));
		// Starting again with airpush "off" keeps the Google Play channel, but now "no" opens
		// nothing.
		activity = start("off");
		click(activity, R.id.id_btn_no);
		assertNull(started(activity));
	}
}
