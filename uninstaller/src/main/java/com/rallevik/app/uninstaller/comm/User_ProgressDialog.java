/*
 * Shows a progress dialog that steps through three timed messages and then gives up: it closes the
 * dialog and opens ErrorActivity with the reason saved in preferences. initdata must run before
 * showProgressDialog, because the dialog is built from the values it stores. The Handler drives
 * this timeline through message codes 2 to 5.
 */
package com.rallevik.app.uninstaller.comm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.rallevik.app.uninstaller.R;
import com.rallevik.app.uninstaller.activity.ErrorActivity;

public class User_ProgressDialog {
	private ProgressDialog progress;
	private Context context;
	private String progress_title;
	private String progress_msg;
	private boolean isprogress = false;
	private SharedPreferences sp;

	public User_ProgressDialog(Context context) {
		this.context = context;
		sp = context.getSharedPreferences("save", Context.MODE_PRIVATE);
	}

	public void initdata(ProgressDialog progress, String progress_title,
			String progress_msg, boolean isprogress) {
		this.progress = progress;
		this.progress_title = progress_title;
		this.progress_msg = progress_msg;
		this.isprogress = isprogress;
	}

	public void showProgressDialog() {
		progress = ProgressDialog.show(context, progress_title, progress_msg,
				isprogress);
		// Starts the chain, in which each case schedules the next code 5 s later: msg1 appears at
		// 5 s, msg2 at 10 s, msg3 at 15 s, and the dialog closes at 20 s.
		myhandler.sendEmptyMessageDelayed(2, 5000);

	}

	private Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				progress.setMessage(context.getString(R.string.xz_msg_progress_system_msg1));
				myhandler.sendEmptyMessageDelayed(3, 5000);
				break;

			case 3:
				progress.setMessage(context.getString(R.string.xz_msg_progress_system_msg2));
				myhandler.sendEmptyMessageDelayed(4, 5000);
				
				break;
			case 4:
				progress.setMessage(context.getString(R.string.xz_msg_progress_system_msg3));
				myhandler.sendEmptyMessageDelayed(5, 5000);
				
				break;
			case 5:
				progress.dismiss();
				setErrorIntent();
				// Clears every pending message, including chains started by repeated
				// showProgressDialog calls.
				removeCallbacksAndMessages(null);
				break;
			default:
				break;
			}
		}
	};

	public void setErrorIntent() {
		Intent intent = new Intent();
		intent.setClass(context, ErrorActivity.class);
		// Passes null when no REASON was stored under the "save" preferences.
		intent.putExtra("errorstr", sp.getString("REASON", null));
		context.startActivity(intent);
	}

}
