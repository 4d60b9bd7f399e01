/*
 * Shows the error text passed in the launching intent's "errorstr" extra, with two buttons. The
 * exit button closes the screen. The other button takes one of two paths, depending on
 * isLock(false). One path explains the points needed and opens ChannelManagerActivity. The other
 * launches a fixed helper package. If that launch fails, it offers to copy a bundled "super.apk"
 * asset through moveApk. Resume and pause are forwarded to the agent from AgentFactory.
 */
package com.rallevik.app.uninstaller.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selvolor.app.wallpaper.agent.AgentFactory;
import com.selvolor.app.wallpaper.base.BaseActivity;
import com.selvolor.app.wallpaper.list.ChannelManagerActivity;
import com.selvolor.app.wallpaper.util.Configure;
import com.rallevik.app.uninstaller.R;

import java.io.IOException;
import java.io.InputStream;

public class ErrorActivity extends BaseActivity {

	private TextView error_text;
	private Button error_but_exit;
	private Button error_but_strong;
	/**
	 * Starts empty, but getIntentErrorStr overwrites it with getStringExtra, which gives null when
	 * the extra is absent.
	 */
	private String errorstr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xz_error);

		error_text = (TextView) findViewById(R.id.error_text);
		error_but_exit = (Button) findViewById(R.id.error_but_exit);
		error_but_strong = (Button) findViewById(R.id.error_but_strong);

		// Must run before the setText below, or the view would show the empty default instead of
		// the passed text.
		getIntentErrorStr();
		error_text.setText(errorstr);

		// One listener class serves both buttons and branches on the clicked view's id, so a new
		// button needs a new case there.
		error_but_exit.setOnClickListener(new butOnClick());
		error_but_strong.setOnClickListener(new butOnClick());
	}

	public void showMsg() {
		// The required points come from Configure.getNeedPoints, and the same call fills the extra
		// passed on to ChannelManagerActivity.
		String msg = "要开启强力ROOT卸载,需要先激活,激活说明:激活此应用需要"
				+ Configure.getNeedPoints(ErrorActivity.this)
				+ " 积分,激活后就可以获取超级管理员权限进行卸载,您可以通过下载安装精品应用 ‘免费赚积分’。为确保积分到账，安装后请启动一次!";

		// The array passes a single label resource followed by the listener that runs for it.
		showMessage1(R.string.msg_title_notify, msg, new Object[] {
				R.string.msg_experience, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(ErrorActivity.this,
								ChannelManagerActivity.class);
						intent.putExtra(Configure.KEY_NEED_POINTS,
								Configure.getNeedPoints(ErrorActivity.this));// 需要积分
						intent.putExtra(Configure.KEY_CALLBACK_SPEND,
								Configure.CALL_ACTION_MAIN);
						// Request code 1 tags the result returned by ChannelManagerActivity.
						startActivityForResult(intent, 1);
					}
				}, });
	}

	/** 开启超级管理员权限 **/
	protected DialogInterface.OnClickListener install = new DialogInterface.OnClickListener() {
		private String apk = "super.apk";
		// Opens the asset named in apk and hands the stream to moveApk from BaseActivity.
		public void onClick(DialogInterface dialog, int which) {
			try {
				// An IOException from a missing asset or a failed copy is told in a toast.
				InputStream is = getAssets().open(apk);
				moveApk(ErrorActivity.this, is, apk);
			} catch (IOException ioex) {
				Toast.makeText(ErrorActivity.this, R.string.str_install_failed, Toast.LENGTH_LONG).show();
			}
		}
	};

	public void startSuper() {
		// Any exception from the lookup or the launch is only logged and leaves isSuccess false.
		// That includes the null intent getLaunchIntentForPackage returns for a package that is
		// not installed. A false isSuccess then brings up the install offer.
		PackageManager packageManager = this.getPackageManager();
		Intent intent = new Intent();
		boolean isSuccess = false;
		try {
			intent = packageManager
					.getLaunchIntentForPackage("com.calnevo.android.su");
			startActivity(intent);
			isSuccess = true;
		} catch (Exception ex) {
			Log.i("BaseActivity", ex.toString());
		}
		if (isSuccess == false) {
			// The first button runs the install listener; the wait button is given no listener.
			showMessage2(R.string.msg_title_notify, R.string.xz_str_msg_plugin,
					new Object[] { R.string.str_msg_button_once, install,
							R.string.str_msg_button_wait, null });
		}
	}

	public void getIntentErrorStr() {
		errorstr = getIntent().getStringExtra("errorstr");
	}

	protected void onResume() {
		super.onResume();
		AgentFactory.getAgent().onResume(this);
	}
	protected void onPause() {
		super.onPause();
		AgentFactory.getAgent().onPause(this);
	}
	class butOnClick implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.error_but_exit:
				finish();
				break;
			case R.id.error_but_strong:
				// isLock(false) comes from BaseActivity; when it is true, the points message is
				// shown instead of trying the helper package.
				if (isLock(false)) {
					showMsg();
				} else {
					startSuper();
				}
				break;
			}
		}
	}
}
