/*
 * Opens CheckApkActivity on a package file passed as the Serializable "filePath" extra, and checks
 * which activity it starts before finishing. The file is copied from the app's assets into a JUnit
 * temporary folder, which the rule deletes after each test. ShadowPackageManager decides whether
 * the package counts as installed. One test registers it with a launcher activity, and the other
 * leaves it absent.
 */
package com.selvolor.app.wallpaper.mylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class CheckApkActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The su plug-in's package file, as the app packs it. */
	private File suApk() throws Exception {
		File file = new File(tmp.getRoot(), "super.apk");
		// try-with-resources closes the asset stream even if the copy fails. Files.copy refuses an
		// existing target, so each test calls this only once.
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("super.apk")) {
			Files.copy(in, file.toPath());
		}
		return file;
	}

	private static Activity open(File file) {
		// A File goes through the Serializable overload of putExtra, which is how the activity is
		// expected to read it back.
		return Robolectric.buildActivity(CheckApkActivity.class, new Intent().putExtra("filePath", file)).setup().get();
	}

	// The package in the file is installed: its launch intent starts, and the screen closes.
	@Test
	public void installedPackageIsLaunched() throws Exception {
		// This must be the package name inside super.apk, or the activity would not see the file's
		// package as installed.
		String su = "com.calnevo.android.su";
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = su;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = su;
		pm.installPackage(info);
		ComponentName main = new ComponentName(su, su + ".Main");
		// The MAIN action with the LAUNCHER category lets a launch-intent lookup for the package
		// resolve to main.
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);

		Activity activity = open(suApk());
		assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
		assertTrue(activity.isFinishing());
	}

	// Not installed: the installer opens on the file; a file that is no package: nothing opens.
	@Test
	public void otherwiseTheInstallerOpensOnTheFile() throws Exception {
		File apk = suApk();
		Activity activity = open(apk);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(apk), view.getData());
		// The standard MIME type for Android package archives, which routes the VIEW intent to an
		// installer.
		assertEquals("application/vnd.android.package-archive", view.getType());
		assertTrue(activity.isFinishing());

		// An empty file cannot be parsed as a package, yet the screen still finishes.
		activity = open(tmp.newFile("broken.apk"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
