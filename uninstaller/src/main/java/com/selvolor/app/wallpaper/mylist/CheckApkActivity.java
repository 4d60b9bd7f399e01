/*
 * Takes an APK File from the "filePath" extra and reads its package name. If that package is
 * already installed it runs the app; otherwise it hands the file to the system package installer.
 * The activity then finishes. Pause and resume are reported to the AgentFactory agent before the
 * superclass calls.
 */
package com.selvolor.app.wallpaper.mylist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.selvolor.app.wallpaper.agent.AgentFactory;
import com.selvolor.app.wallpaper.base.BaseActivity;
import com.selvolor.app.wallpaper.util.Utils;
import com.rallevik.app.uninstaller.R;

import java.io.File;

public class CheckApkActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File filePath = (File) getIntent().getSerializableExtra("filePath");
		// A missing extra makes filePath null and fails here; that and any other exception in the
		// block end in the install-failed toast.
		try {
			String pkg = Utils.getApkPackageName(this, filePath.toString());
			if (Utils.appIsInstalled(this, pkg)) {
				Utils.RunApp(this, pkg);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(filePath), "application/vnd.android.package-archive");
				startActivity(intent);
			}
		} catch (Exception e) {
			Toast.makeText(this, R.string.str_install_failed, Toast.LENGTH_LONG).show();
		}
		// Runs on every path, including success, failure and launch, so this activity does not
		// stay on screen.
		this.finish();
	}

	@Override
	protected void onPause() {
		AgentFactory.getAgent().onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		AgentFactory.getAgent().onResume(this);
		super.onResume();
	}
	
}
