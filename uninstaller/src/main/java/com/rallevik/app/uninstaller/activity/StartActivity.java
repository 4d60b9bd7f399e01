/*
 * Runs the two Configure calls in onCreate before wiring the buttons, so both are done before a
 * click can open a list. Each click handler passes the same two buttons to LogIc.ButImage, with 0
 * for the user choice and 1 for the system choice, and then starts its own list screen.
 */
package com.rallevik.app.uninstaller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selvolor.app.wallpaper.util.Configure;
import com.rallevik.app.uninstaller.R;
import com.rallevik.app.uninstaller.comm.LogIc;

/**
 * Launcher screen: reads the settings and online parameters, then opens the user or the system
 * app list, marking the chosen button.
 */
public class StartActivity extends Activity {

	private Button user_but;
	private Button system_but;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xz_start);
		// Both Configure calls run on every creation of this screen, including a recreate, and the
		// online-parameter load is tagged "start".
		Configure.init(this);
		Configure.initOnlineParamData(this, "start");

		user_but = (Button) findViewById(R.id.user_but);
		system_but = (Button) findViewById(R.id.system_but);
		user_but.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The system handler below makes the same call with index 1.
				LogIc.getlogIc().ButImage(user_but, system_but, 0);
				startActivity(new Intent(StartActivity.this, UserActivity.class));
			}
		});
		system_but.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogIc.getlogIc().ButImage(user_but, system_but, 1);
				startActivity(new Intent(StartActivity.this, SystemActivity.class));
			}
		});
	}
}
