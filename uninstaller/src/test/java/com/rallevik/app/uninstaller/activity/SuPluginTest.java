/*
 * Copies the bundled super.apk asset into the cache directory and parses that file with the
 * package manager, asking for its permissions. It then checks the package name, the group of each
 * declared permission and the set of declared permission names. These are compared against the
 * Manifest constants.
 */
package com.rallevik.app.uninstaller.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.calnevo.android.su.Manifest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The su plug-in that the error screen installs declares what the su-plugin module's Manifest classes name. */
@RunWith(RobolectricTestRunner.class)
public class SuPluginTest {

	@Test
	public void pluginDeclaresTheNamedPermissions() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// getPackageArchiveInfo takes a file path, and an asset has none, so the asset is copied
		// to a real file first.
		File apk = new File(context.getCacheDir(), "super.apk");
		InputStream in = context.getAssets().open("super.apk");
		OutputStream out = new FileOutputStream(apk);
		in.transferTo(out);
		out.close();
		in.close();

		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), PackageManager.GET_PERMISSIONS);
		assertEquals("com.calnevo.android.su", info.packageName);
		// A set makes the comparison ignore order; duplicate names would collapse into one.
		Set<String> declared = new TreeSet<String>();
		for (PermissionInfo permission : info.permissions) {
			declared.add(permission.name);
			assertEquals(Manifest.permission_group.SUPERUSER, permission.group);
		}
		assertEquals(new TreeSet<String>(Set.of(Manifest.permission.RESPOND, Manifest.permission.READ,
				Manifest.permission.WRITE)), declared);
		// Both Manifest classes must name the same READ permission.
		assertEquals(com.calnevo.android.compat.Manifest.permission.READ, Manifest.permission.READ);
	}
}
