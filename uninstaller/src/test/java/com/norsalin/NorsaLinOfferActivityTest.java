/*
 * Robolectric tests of the offer screen NorsaLinOfferActivity together with the helper service.
 * Each test opens the screen through an ActivityController, takes its WebView from the content
 * tree and drives its WebViewClient or DownloadListener directly. It then checks started intents
 * and services, toasts, dialogs, notifications and view changes. setUp resets the static lists and
 * queue, the record store, the service-created flag and the balance, because those statics outlive
 * a single test. Every test that builds the service keeps it in the field so the @After method
 * destroys it, which interrupts its worker thread.
 */
package com.norsalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rallevik.app.uninstaller.Waits;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NorsaLinOfferActivityTest {

	/**
	 * The address OfferLoader loads when the norsalin.offer.url property is unset.
	 */
	private static final String WALL = "http://127.0.0.1:8080/offerwall";
	private static final String APK = "application/vnd.android.package-archive";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<NorsaLinOfferHelpService> service;

	@Before
	public void setUp() {
		// Storage is marked as mounted, so StorageDirs returns a download folder unless a test
		// changes the state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NorsaLinOfferHelpService.timedApps.clear();
		NorsaLinOfferHelpService.launchedApps.clear();
		NorsaLinOfferHelpService.activeAdIds.clear();
		NorsaLinOfferHelpService.downloadQueue.clear();
		AppRecordStore.getRecords().clear();
		NorsaLinOfferActivity.setServiceCreated(false);
		NorsaLin.balance = 0;
	}

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	@Test
	public void opensTheWallOrTheGivenPageAndClosesWithoutPermissions() throws Exception {
		assertEquals(WALL, shadowOf(web(open(null))).getLastLoadedUrl());
		String page = "https://127.0.0.1/offer?p=2";
		assertEquals(page, shadowOf(web(open(page))).getLastLoadedUrl());
		// A javascript: page extra is not loaded; the screen falls back to the wall address.
		assertEquals(WALL, shadowOf(web(open("javascript:alert(1)"))).getLastLoadedUrl());

		// The private static permissionsChecked is set to true through reflection, and the app is
		// made to declare only INTERNET. The next open then finishes with the permission toast.
		Field checked = NorsaLinOfferActivity.class.getDeclaredField("permissionsChecked");
		checked.setAccessible(true);
		checked.set(null, true);
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.requestedPermissions = new String[] {android.Manifest.permission.INTERNET};
		NorsaLinOfferActivity wall = open(null);
		// The main looper is idled so any work the open posted to it has run before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wall.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("权限设置不全"));
	}

	@Test
	public void linksCloseDialAndLaunchInstalledAppsAsTrials() {
		NorsaLinOfferActivity wall = open(null);
		WebView w = web(wall);
		WebViewClient client = shadowOf(w).getWebViewClient();
		client.shouldOverrideUrlLoading(w, "wtai://wp/mc;123");
		Intent dial = shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:123", dial.getDataString());
		assertFalse(client.shouldOverrideUrlLoading(w, WALL + "?page=2"));

		install("com.example.game");
		String link = WALL + "?pack_name=com.example.game&ad_id=7&ad_name=Game&befour_tips=00";
		// The package is installed but has no record from the wall, so the link starts the app and
		// the service but queues no trial.
		assertTrue(client.shouldOverrideUrlLoading(w, link));
		assertEquals("com.example.game", shadowOf(wall).getNextStartedActivity().getComponent().getPackageName());
		assertTrue(NorsaLinOfferHelpService.launchedApps.isEmpty());
		assertEquals(NorsaLinOfferHelpService.class.getName(),
				shadowOf(wall).getNextStartedService().getComponent().getClassName());

		// Once the package is recorded, each launch queues it, yet two identical launches leave
		// one entry. Starting the service moves that entry into timedApps.
		AppRecordStore.addRecord("com.example.game");
		client.shouldOverrideUrlLoading(w, link);
		client.shouldOverrideUrlLoading(w, link);
		assertEquals(1, NorsaLinOfferHelpService.launchedApps.size());
		service = Robolectric.buildService(NorsaLinOfferHelpService.class).create().startCommand(0, 0);
		assertEquals("com.example.game", NorsaLinOfferHelpService.timedApps.get(0).packageName);

		// With the show-money setting unset, the return link finishes the screen directly.
		client.shouldOverrideUrlLoading(w, "offerwall:return");
		assertTrue(wall.isFinishing());
	}

	@Test
	public void returnLinkAsksFirstWhenThereAreNoPoints() {
		// With the setting set to "true" and a zero balance, the return link opens a dialog about
		// points instead of closing, and the dialog's negative button closes the screen. With a
		// balance of 5 the same link closes the screen at once.
		PrefStore.getInstance(app).putString("is_show_money_key", "true");
		NorsaLinOfferActivity wall = open(null);
		shadowOf(web(wall)).getWebViewClient().shouldOverrideUrlLoading(web(wall), "offerwall:return");
		assertFalse(wall.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("积分"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wall.isFinishing());

		NorsaLin.balance = 5;
		wall = open(null);
		shadowOf(web(wall)).getWebViewClient().shouldOverrideUrlLoading(web(wall), "offerwall:return");
		assertTrue(wall.isFinishing());
	}

	@Test
	public void downloadLinkIsQueuedDownloadedAndInstalled() throws Exception {
		File apk = tmp.newFile("game.apk");
		Files.write(apk.toPath(), "APK".getBytes("UTF-8"));
		// A local file URL lets the service's URL.openStream read the APK without a network.
		// URL.getPath drops the query, so the saved name is game.apk.
		String url = apk.toURI() + "?pack_name=com.example.game&ad_id=21&ad_name="
				+ URLEncoder.encode("游戏", "UTF-8") + "&setup_tips=00";
		NorsaLinOfferActivity wall = open(null);
		DownloadListener listener = shadowOf(web(wall)).getDownloadListener();

		// With storage removed, the download is refused with a toast and nothing is queued.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		listener.onDownloadStart(url, "", "", APK, 3);
		assertEquals("无SD卡！", toast());
		assertTrue(NorsaLinOfferHelpService.downloadQueue.isEmpty());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The first start queues the app and posts one download notification. A second start for
		// the same ad is rejected with a toast, and the queue still holds one entry.
		listener.onDownloadStart(url, "", "", APK, 3);
		assertEquals("游戏已加入下载队列...请稍候...", toast());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		listener.onDownloadStart(url, "", "", APK, 3);
		assertEquals("游戏 已加入下载任务中或已下载完成！", toast());
		assertEquals(1, NorsaLinOfferHelpService.downloadQueue.size());

		service = Robolectric.buildService(NorsaLinOfferHelpService.class).create().startCommand(0, 0);
		// The download runs on the service's worker thread and the install is posted back to the
		// main looper, so the test waits until an activity has been started.
		Waits.idleUntil(() -> shadowOf(wall).peekNextStartedActivity() != null);
		Intent installer = shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(APK, installer.getType());
		File got = new File(installer.getData().getPath());
		// The file lands in the storage root under the last segment of the URL path. The
		// notification is cancelled once the download ends.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "game.apk"), got);
		assertEquals("APK", new String(Files.readAllBytes(got.toPath()), "UTF-8"));
		assertEquals("温馨提示：请安装游戏，然后体验30秒以获得积分！ ", toast());
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void comingBackShowsUnfinishedTrialNotices() throws Exception {
		// Two installed, recorded apps launched from the wall become timed trials when the service
		// starts. On restart the screen shows one notice per trial: the text given in befour_tips
		// for A, and for B's 00 a default notice built from the ad name.
		ActivityController<NorsaLinOfferActivity> controller = controller(null);
		WebView w = web(controller.get());
		install("com.example.a");
		install("com.example.b");
		AppRecordStore.addRecord("com.example.a");
		AppRecordStore.addRecord("com.example.b");
		WebViewClient client = shadowOf(w).getWebViewClient();
		client.shouldOverrideUrlLoading(w, WALL + "?pack_name=com.example.a&ad_id=1&ad_name=A&befour_tips="
				+ URLEncoder.encode("请再玩一会", "UTF-8"));
		client.shouldOverrideUrlLoading(w, WALL + "?pack_name=com.example.b&ad_id=2&ad_name=B&befour_tips=00");
		service = Robolectric.buildService(NorsaLinOfferHelpService.class).create().startCommand(0, 0);

		controller.pause().stop().restart();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("请再玩一会"));
		assertTrue(ShadowToast.showedToast("温馨提示：B试用未完成，请点击B继续体验30秒以获得积分 ！"));
	}

	@Test
	public void networkErrorShowsTextWithBackAndSettings() {
		ActivityController<NorsaLinOfferActivity> controller = controller(null);
		NorsaLinOfferActivity wall = controller.get();
		WebView w = web(wall);
		ViewGroup layout = (ViewGroup) w.getParent();
		int views = layout.getChildCount();
		// Error code -2 hides the WebView. Restarting shows it again without adding views. A
		// second failure adds three children: the network text, a settings link and a back link.
		shadowOf(w).getWebViewClient().onReceivedError(w, -2, "offline", WALL);
		assertEquals(View.INVISIBLE, w.getVisibility());

		// Back on the wall, the page loads again in sight; a second failure shows the notice once.
		controller.pause().stop().restart();
		assertEquals(View.VISIBLE, w.getVisibility());
		assertEquals(views, layout.getChildCount());
		shadowOf(w).getWebViewClient().onReceivedError(w, -2, "offline", WALL);
		assertEquals(views + 3, layout.getChildCount());
		assertEquals("网络连接失败，请查看网络设置!", text(layout, "网络").getText().toString());
		text(layout, "修改设置").performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(wall).getNextStartedActivity().getAction());
		text(layout, "返").performClick();
		assertTrue(wall.isFinishing());
	}

	/**
	 * setup() takes the screen through create, start, resume and visible, so the WebView is
	 * attached and its page requested before the test reads it.
	 */
	private ActivityController<NorsaLinOfferActivity> controller(String pageUrl) {
		Intent intent = new Intent(app, NorsaLinOfferActivity.class);
		if (pageUrl != null) {
			intent.putExtra("currentPageUrl", pageUrl);
		}
		return Robolectric.buildActivity(NorsaLinOfferActivity.class, intent).setup();
	}

	private NorsaLinOfferActivity open(String pageUrl) {
		return controller(pageUrl).get();
	}

	private static WebView web(NorsaLinOfferActivity wall) {
		ViewGroup content = (ViewGroup) wall.findViewById(android.R.id.content);
		// The WebView is the first child of the first child of the content root. The helper gives
		// null if the screen set no content.
		return content.getChildCount() == 0 ? null : (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/**
	 * Returns the first TextView whose text contains the fragment, and fails the test if there is
	 * none.
	 */
	private static TextView text(ViewGroup layout, String part) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			View v = layout.getChildAt(i);
			if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
				return (TextView) v;
			}
		}
		throw new AssertionError("no view with " + part);
	}

	private static String toast() {
		// Idling first runs pending main-looper work, so a toast posted through a handler is
		// already counted.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Registers the package and a MAIN/LAUNCHER activity for it with the shadow PackageManager, so
	 * a launch intent for the package resolves.
	 */
	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.name = pkg;
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = app.getPackageManager();
		shadowOf(pm).installPackage(info);
		shadowOf(pm).addActivityIfNotPresent(main);
		shadowOf(pm).addIntentFilterForActivity(main, filter);
	}
}
