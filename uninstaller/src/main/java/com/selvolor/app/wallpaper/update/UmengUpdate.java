/*
 * Creates an Umeng-based update checker whose constructor starts the update request, turns off the
 * library's automatic popup and registers a listener that handles the result itself. The two
 * interface methods only write a log line, so all update work happens through the constructor and
 * its listener.
 */
package com.selvolor.app.wallpaper.update;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.selvolor.app.wallpaper.log.MyLog;
import com.rallevik.app.uninstaller.R;
import com.mobclick.android.MobclickAgent;
import com.mobclick.android.UmengUpdateListener;

public class UmengUpdate implements IRemoteUpdate{

	public UmengUpdate(final Context ctx){
		MyLog.d("DianjobUpdate", ">>>>>>>>>>>>>>init");
		MobclickAgent.update(ctx);
		// With auto popup off, the update dialog appears only from the listener's code 0 branch
		// below.
		MobclickAgent.updateAutoPopup = false;
		
		MobclickAgent.setUpdateListener(new UmengUpdateListener() {
			
			@Override
			public void onUpdateReturned(int arg) {
				// 0:有更新 1:无更新 2:非wifi 3:超时
				switch (arg) {
				case 1:
					MyLog.d("DianjobUpdate", "has no update");
					Toast.makeText(ctx, R.string.msg_message_check_curisnew, Toast.LENGTH_LONG).show();
					break;

				case 0:
					MobclickAgent.showUpdateDialog(ctx);
					MyLog.d("DianjobUpdate", "show dialog");
					break;
				case 3:
					MyLog.d("DianjobUpdate", "time out");
					Toast.makeText(ctx, R.string.msg_message_check_timeout, Toast.LENGTH_LONG).show();
					break;
				// The non-Wi-Fi result only logs, with no toast shown to the user.
				case 2:
					MyLog.d("DianjobUpdate", "none wifi");
					break;
				}
			}
		});
	}
	
	@Override
	public void getUpdateMessage(final Handler handler) {
		MyLog.d("DianjobUpdate", ">>>>>>>>>>>>>>getUpdateMessage");
	}

	@Override
	public void downloadInstallApk() {
		MyLog.d("DianjobUpdate", ">>>>>>>>>>>>>>downloadInstallApk");
	}

}
