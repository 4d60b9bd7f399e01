/*
 * A base screen with helpers for subclasses. It builds alert dialogs from a flat button array and
 * reads a lock flag through SharePresferencesUtils. It also handles APK files under
 * Utils.FILE_LOCAL_APK: moveApk copies a given stream there and opens the installer.
 * downloadListener, set on a WebView, fetches the URL on a background thread and posts a notice
 * only when ImageOperation reports success.
 */
package com.selvolor.app.wallpaper.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.selvolor.app.wallpaper.ads.MyPushManager;
import com.selvolor.app.wallpaper.util.Configure;
import com.selvolor.app.wallpaper.util.ImageOperation;
import com.selvolor.app.wallpaper.util.SharePresferencesUtils;
import com.selvolor.app.wallpaper.util.Utils;
import com.rallevik.app.uninstaller.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BaseActivity extends Activity {

	/**
	 * buttons holds pairs (label string id, DialogInterface.OnClickListener or null): the first
	 * pair is the positive button, the second the negative.
	 */
	public void showMessage1(int titleId, String message, Object[] buttons) {
		showMessage(new AlertDialog.Builder(this).setTitle(titleId).setMessage(message), buttons);
	}

	public void showMessage2(int titleId, int messageId, Object[] buttons) {
		showMessage(new AlertDialog.Builder(this).setTitle(titleId).setMessage(messageId), buttons);
	}

	private void showMessage(AlertDialog.Builder builder, Object[] buttons) {
		// With fewer than two entries no button is added, two or three entries give only the
		// positive button, and the negative button needs four. For example, {R.string.ok, null}
		// gives one button whose null listener just dismisses the dialog. A non-Integer label
		// throws ClassCastException.
		if (buttons.length > 1) {
			builder.setPositiveButton((Integer) buttons[0], (DialogInterface.OnClickListener) buttons[1]);
		}
		if (buttons.length > 3) {
			builder.setNegativeButton((Integer) buttons[2], (DialogInterface.OnClickListener) buttons[3]);
		}
		builder.show();
	}

	/**
	 * True until the feature has been activated with points.
	 */
	public boolean isLock(boolean bg) {
		String action = bg ? Configure.CALL_ACTION_BG : Configure.CALL_ACTION_MAIN;
		// A key that was never written reads 0, so the feature stays locked until a non-zero int
		// is stored under that key. ChannelManagerActivity stores 1 under its callback key.
		return SharePresferencesUtils.get(this, action) == 0;
	}

	/**
	 * Copies the stream to apkName under Utils.FILE_LOCAL_APK and opens the installer on it.
	 */
	public void moveApk(Context ctx, InputStream is, String apkName) throws IOException {
		// mkdirs runs first so the FileOutputStream inside copy can create the file. copy closes
		// the stream only after a full copy.
		new File(Utils.FILE_LOCAL_APK).mkdirs();
		File file = new File(Utils.FILE_LOCAL_APK, apkName);
		ImageOperation.copy(is, file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type makes the system route the intent to the package
		// installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		ctx.startActivity(intent);
	}

	/**
	 * Fetches a download in the background into Utils.FILE_LOCAL_APK, then posts the
	 * "downloaded" notification.
	 */
	public DownloadListener downloadListener = new DownloadListener() {
		public void onDownloadStart(final String url, String userAgent, String contentDisposition,
				String mimetype, long contentLength) {
			Toast.makeText(BaseActivity.this, R.string.str_download_behandrun, Toast.LENGTH_LONG).show();
			// The application context lets the thread work without keeping a reference to this
			// activity.
			final Context ctx = getApplicationContext();
			new Thread() {
				public void run() {
					if (!ImageOperation.loadImageFromURLSource(ctx, url, Utils.FILE_LOCAL_APK)) {
						MyPushManager.getInstance().pushAdded(ctx,
								new File(Utils.FILE_LOCAL_APK, url.substring(url.lastIndexOf("/") + 1)));
					}
				}
			}.start();
		}
	};
}
