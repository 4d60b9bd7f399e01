package com.rallevik.app.uninstaller.root;

import android.app.ProgressDialog;
import android.content.Context;

import com.rallevik.app.uninstaller.R;
import com.rallevik.app.uninstaller.comm.Consts;
import com.rallevik.app.uninstaller.comm.LogIc;
import com.rallevik.app.uninstaller.comm.User_ProgressDialog;

import java.io.File;

/**
 * Checks for root before system apps are removed, keeps the reason the removal fails under
 * "REASON" in the preferences "save", and starts the timed progress messages.
 */
public class Root {
	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su" };
	private Context context;

	public Root(Context context) {
		this.context = context;
	}

	public void getisroot(ProgressDialog progress) {
		String reason;
		if (isRoot()) {
			String[] reasons = context.getResources().getStringArray(R.array.xz_arry_reson);
			reason = reasons[LogIc.getlogIc().getRandom(reasons.length)];
		} else {
			reason = context.getString(R.string.xz_str_reason);
		}
		Consts.REASON = reason;
		context.getSharedPreferences("save", Context.MODE_PRIVATE).edit().putString("REASON", reason).commit();

		User_ProgressDialog dialog = new User_ProgressDialog(context);
		dialog.initdata(progress, context.getString(R.string.xz_msg_progress_system_title),
				context.getString(R.string.xz_msg_progress_system_msg), false);
		dialog.showProgressDialog();
	}

	/* su 是否存在 */
	private boolean isRoot() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
