/*
 * Exercises UserActivity against a shadow package manager holding two user apps and one system
 * app, plus this app itself. setUp clears the static package and tick lists, then installs the
 * apps. It opens the activity through a controller that is kept, so tests can pause, stop and
 * destroy it later. The list is read only after the pd dialog is hidden. install and pm are also
 * used by SystemActivityTest. Rows are found by label through row, or by package through position.
 * nextDelete consumes one started intent per call and returns null once none is left.
 */
package com.rallevik.app.uninstaller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevik.app.uninstaller.R;
import com.rallevik.app.uninstaller.Waits;
import com.rallevik.app.uninstaller.comm.Comm;
import com.rallevik.app.uninstaller.comm.Consts;
import com.selvolor.app.wallpaper.OnlineParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.Set;

/** The user-apps list. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
	/**
	 * This app's own package; it shows as a user app, which is why the list has three rows and not
	 * two.
	 */
	static final String SELF = "com.rallevik.app.uninstaller";
	final Drawable alphaIcon = new ColorDrawable(0xff00ff00);
	ActivityController<UserActivity> controller;
	UserActivity activity;
	ListView list;

	@Before
	public void setUp() throws Exception {
		OnlineParams.reset();
		// Both lists are static and would otherwise keep entries from an earlier test.
		Consts.packageNames.clear();
		Consts.isUserCheck.clear();
		install("com.example.alpha", "Alpha", 0);
		install("com.example.beta", "Beta", 0);
		install("com.example.sys", "Sys", ApplicationInfo.FLAG_SYSTEM);
		// Only Alpha gets an icon, so the icon assertion targets that row.
		shadowOf(pm()).setUnbadgedApplicationIcon("com.example.alpha", alphaIcon);
		open();
	}

	void open() throws Exception {
		// The controller is kept so tests can drive pause, resume, stop and destroy on this same
		// instance.
		controller = Robolectric.buildActivity(UserActivity.class).setup();
		activity = controller.get();
		Waits.idleUntil(() -> !activity.pd.isShowing());
		list = activity.findViewById(R.id.user_list);
	}

	static PackageManager pm() {
		return RuntimeEnvironment.getApplication().getPackageManager();
	}

	/**
	 * The label goes into nonLocalizedLabel, so it is read without any resource lookup; flags 0
	 * makes a user app, FLAG_SYSTEM a system one.
	 */
	static void install(String name, String label, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.name = label;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		shadowOf(pm()).installPackage(info);
	}

	/**
	 * Returns null when no row carries that label, which the tests use to assert that an app is
	 * absent.
	 */
	View row(String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (label.equals(((TextView) v.findViewById(R.id.txt_apptitle)).getText().toString())) {
				return v;
			}
		}
		return null;
	}

	int position(String pkg) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Assumes the adapter rows are in the same order as the list Comm returns for this
			// activity.
			if (pkg.equals(Comm.getcomm().getUserAppList(activity).get(i).getPackageName())) {
				return i;
			}
		}
		throw new AssertionError(pkg);
	}

	Uri nextDelete() {
		// Each call removes one intent from the started queue, so two calls see two different
		// starts.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		assertEquals(Intent.ACTION_DELETE, intent.getAction());
		return intent.getData();
	}

	String nothingSelectedShown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	// User apps only, with name and icon, once the loading dialog is gone; opened again, the apps installed now.
	@Test
	public void listsUserAppsWithNameAndIcon() throws Exception {
		assertSame(activity.userAdap, list.getAdapter());
		assertEquals(3, list.getAdapter().getCount()); // Alpha, Beta and this app
		assertNull(row("Sys"));
		assertSame(alphaIcon, ((ImageView) row("Alpha").findViewById(R.id.image_icon)).getDrawable());
		assertNotNull(row("Beta"));

		// The first instance is torn down fully before the package changes, so the reopened list
		// reads the package manager afresh.
		controller.pause().stop().destroy();
		shadowOf(pm()).removePackage("com.example.beta");
		install("com.example.gamma", "Gamma", 0);
		open();
		assertNull(row("Beta"));
		assertNotNull(row("Gamma"));
	}

	// A row tap opens the uninstall screen; this app asks first.
	@Test
	public void rowTapUninstallsAndSelfAsksFirst() {
		list.performItemClick(null, position("com.example.beta"), 0);
		assertEquals(Uri.parse("package:com.example.beta"), nextDelete());

		list.performItemClick(null, position(SELF), 0);
		// Tapping this app's own row starts nothing until the confirm dialog is accepted.
		assertNull(nextDelete());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse("package:" + SELF), nextDelete());
	}

	// Ticked rows are uninstalled by the button; none or unticked gives the "nothing selected" dialog.
	@Test
	public void batchUninstallsTickedRows() {
		View button = activity.findViewById(R.id.user_xz);
		row("Alpha").findViewById(R.id.check).performClick();
		row("Beta").findViewById(R.id.check).performClick();
		button.performClick();
		Set<Uri> started = new HashSet<>();
		// The two deletes may start in either order, so they are compared as a set.
		started.add(nextDelete());
		started.add(nextDelete());
		assertEquals(Set.of(Uri.parse("package:com.example.alpha"), Uri.parse("package:com.example.beta")), started);
		// Exactly two deletes started, one for each ticked row.
		assertNull(nextDelete());

		// Pressed again at once, the button finds nothing ticked, so the batch left no selection
		// behind.
		button.performClick();
		assertEquals(activity.getString(R.string.xz_msg_system_not), nothingSelectedShown());
		// Dismissed so that the next check reads a dialog shown by the next press, not this one.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		View check = row("Alpha").findViewById(R.id.check);
		check.performClick();
		check.performClick();
		button.performClick();
		assertNull(nextDelete());
		assertEquals(activity.getString(R.string.xz_msg_system_not), nothingSelectedShown());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// A pause clears the ticks, and the selection goes with them.
		row("Alpha").findViewById(R.id.check).performClick();
		// The tick made just before the pause is gone after resume.
		controller.pause().resume();
		button.performClick();
		assertNull(nextDelete());
		assertEquals(activity.getString(R.string.xz_msg_system_not), nothingSelectedShown());
	}

	// A package-removed broadcast refreshes the list while it is open.
	@Test
	public void removedPackageLeavesTheList() {
		// The package leaves the package manager before the broadcast, so the reload sees it gone:
		// Beta and this app remain, 2 rows.
		shadowOf(pm()).removePackage("com.example.alpha");
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
		assertNull(row("Alpha"));

		// A closed list listens no more.
		controller.pause().stop().destroy();
		// After destroy no receiver matches a removal broadcast, so the receiver was unregistered.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
				new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.beta"))).isEmpty());
	}
}
