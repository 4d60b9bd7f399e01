// Stand-in for the offer-wall SDK: the background service. It downloads the apps queued from the
// wall and hands each file to the offer screen for installing, and it keeps apps launched from
// the wall as timed trials. It never confirms a trial, so no points are paid (pointState stays 0).
package com.norsalin;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class NorsaLinOfferHelpService extends Service {

	public static final List<AdApp> timedApps = new CopyOnWriteArrayList<AdApp>();
	public static final List<AdApp> launchedApps = new CopyOnWriteArrayList<AdApp>();
	public static final Set<String> activeAdIds = Collections.synchronizedSet(new HashSet<String>());
	public static final BlockingQueue<AdApp> downloadQueue = new LinkedBlockingQueue<AdApp>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Thread worker;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		moveLaunchedApps();
		// The offer screen starts this service only once, and queues downloads later on,
		// so the worker keeps watching the queue until the service is destroyed.
		if (worker == null) {
			worker = new Thread(new Runnable() {
				public void run() {
					while (!Thread.currentThread().isInterrupted()) {
						moveLaunchedApps();
						AdApp app;
						try {
							app = downloadQueue.poll(1, TimeUnit.SECONDS);
						} catch (InterruptedException e) {
							return;
						}
						if (app != null) {
							download(app);
						}
					}
				}
			});
			worker.setDaemon(true);
			worker.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (worker != null) {
			worker.interrupt();
			worker = null;
		}
	}

	/** Apps launched from the wall become timed trials, once per package. */
	static synchronized void moveLaunchedApps() {
		for (AdApp app : launchedApps) {
			launchedApps.remove(app);
			boolean timed = false;
			for (AdApp t : timedApps) {
				if (t.packageName.equals(app.packageName)) {
					timed = true;
				}
			}
			if (!timed) {
				app.pointState = 0;
				timedApps.add(app);
			}
		}
	}

	private void download(final AdApp app) {
		File file = null;
		try {
			String dir = StorageDirs.getSdCardPath();
			if (dir != null) {
				URL url = new URL(app.url);
				String path = url.getPath();
				String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
				if (name.length() == 0) {
					name = app.packageName + ".apk";
				}
				new File(dir).mkdirs();
				file = new File(dir, name);
				InputStream in = url.openStream();
				try {
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			if (file != null) {
				file.delete();
			}
			file = null;
		}
		if (app.notifier != null) {
			app.notifier.cancel();
		}
		if (file == null) {
			// let the wall queue it again
			activeAdIds.remove(app.adId);
			return;
		}
		final File done = file;
		mainHandler.post(new Runnable() {
			public void run() {
				OfferCallback callback = NorsaLinOfferActivity.getCallback();
				if (callback != null) {
					callback.onInstall(done, app);
				}
			}
		});
	}
}
