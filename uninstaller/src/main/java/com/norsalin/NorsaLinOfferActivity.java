/*
 * Hosts an offer wall in a full-screen WebView and turns taps on offer links into app launches,
 * APK downloads and point notices. onCreate checks permissions, starts OfferLoader.init on a
 * background thread, builds the views and loads either an http(s) URL passed in the intent extras
 * or the loader's own page. The WebViewClient and DownloadListener read each offer from the link's
 * query string into an AdApp and share that state through NorsaLinOfferHelpService's static lists.
 * Static fields (activity, callback, serviceCreated, messageHandler) carry state across instances
 * and to other classes, so onCreate must run before showToast or getCallback are useful.
 */
package com.norsalin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Only one instance is expected at a time, because onCreate overwrites the static activity and
 * callback fields that the handler and other classes read.
 */
public class NorsaLinOfferActivity extends Activity {

	private OfferLoader loader = null;
	private WebView webView = null;
	private RelativeLayout layout = null;
	private ProgressBar progressBar;
	private final ArrayList<View> errorViews = new ArrayList<View>();
	boolean showMoney;
	boolean hasNoMoney;
	String moneyName;
	/**
	 * Starts true, so the permission check runs only on the first onCreate in the process; later
	 * instances skip it even if it failed.
	 */
	private static boolean permissionsChecked = true;
	private static OfferCallback callback;
	private static boolean serviceCreated;
	/**
	 * Stays 0 until the first onCreate, so LocationFetcher is started once per process.
	 */
	private static int initFlag;
	/**
	 * Set when the activity opened a URL passed in the extras; while true, maybeShowMoneyDialog
	 * never shows the dialog.
	 */
	private static boolean loadedFromUrl;
	static Activity activity;
	
	private final String telPrefix = "wtai://wp/mc;";
	
	/**
	 * The page navigates here to close the wall; both shouldOverrideUrlLoading and onPageStarted
	 * react to it.
	 */
	private final String returnUrl = "offerwall:return";

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=NorsaLinOfferActivity.this;
        
        if(initFlag == 0){
        	initFlag = 1;
        	new LocationFetcher(activity).start();
        }
		
		
		// The flag is cleared before the check, so a failing check finishes this activity once and
		// is not repeated in later instances.
		if (permissionsChecked) {
			permissionsChecked = false;
			if ((
					// 网络连接
					getPackageManager().checkPermission(
							Manifest.permission.INTERNET, getPackageName()) != PackageManager.PERMISSION_GRANTED) || 
					(
					// 获取UDID
					getPackageManager().checkPermission(
							Manifest.permission.READ_PHONE_STATE,
							getPackageName()) != PackageManager.PERMISSION_GRANTED) || 
					(
							// 获取网络状态
							getPackageManager().checkPermission(
									Manifest.permission.ACCESS_NETWORK_STATE,
									getPackageName()) != PackageManager.PERMISSION_GRANTED) || 
					(
							// 获取任务信息
							getPackageManager().checkPermission(
									Manifest.permission.GET_TASKS,
									getPackageName()) != PackageManager.PERMISSION_GRANTED) || 
					(
				    // 获取设备外部存储权限
					getPackageManager().checkPermission(
				    // 写外部存储				
					Manifest.permission.WRITE_EXTERNAL_STORAGE,getPackageName()) != PackageManager.PERMISSION_GRANTED)
					) {
				showToast("NorsaLin SDK 提醒您:\n" + "AndroidManifest.xml里面权限设置不全\n\n"
						+ "请您查看最新的文档!");
				finish();
				return;
			}
		}
		this.loader = OfferLoader.create(this);

		// init runs off the UI thread while loadPage below runs on it straight away; nothing here
		// waits for init to finish.
		new Thread(new Runnable() {
			public void run() {
				loader.init();
			}
		}).start();
		initViews();
		// Must follow initViews, because webView is null until initViews creates it.
		StringDecoder.prepare(webView);
		loadedFromUrl = false;
		if(getIntent()!=null)
		{
			Bundle extras=getIntent().getExtras();
			if(extras!=null)
			{
				String stringExtra = extras.getString("currentPageUrl");
				// Only an http or https value is loaded directly. Any other value, a missing extra
				// or a missing intent falls back to loader.loadPage.
				if(stringExtra!=null && isWebUrl(stringExtra))
				{
					webView.loadUrl(stringExtra);
					loadedFromUrl = true;
				}
				else
				{
					loader.loadPage(webView, this);
				}
			}
			else
			{
				loader.loadPage(webView, this);
			}
		}
		else
		{
			loader.loadPage(webView, this);
		}
		callback = new NorsaLinOfferCallback();
		
		// Resetting this flag lets the money dialog appear unless another part of the SDK sets it
		// to "true" after points are added.
		PrefStore.getInstance(this)
		.putString("is_add_point_just_now", "false");
		NorsaLin.getTotalMoney(new GetTotalMoneyListener() {
			
			@Override
			public void getTotalMoneySuccessed(String name, long amount) {
				// hasNoMoney is only ever set to true here, and only when the total is exactly 0.
				// This is one of the conditions maybeShowMoneyDialog checks.
				if(amount==0)
				{
					hasNoMoney=true;
				}
				moneyName=name;
				
			}
			
			@Override
			public void getTotalMoneyFailed(String error) {
				
			}
		});
	}

	@Override
	protected final void onResume() {
		super.onResume();
		WebView.enablePlatformNotifications();
	}

	@Override
	protected final void onRestart() {
		super.onRestart();
		// Runs for apps the help service is timing. Apps whose silentFlag is "1" get no notice.
		// pointState 0 shows a "not finished" reminder each time the user returns. pointState 1 is
		// moved to 2 and shows one success notice, so that notice is not repeated.
		if (!NorsaLinOfferHelpService.timedApps.isEmpty()) {
			Iterator<AdApp> it = NorsaLinOfferHelpService.timedApps.iterator();
			while (it.hasNext()) {
				AdApp app = it.next();
				if (!app.silentFlag.equals("1")){
				if (app.pointState == 0) {
					String tishi = null;
					// A blank or missing unfinishedNotice falls back to a built message; a useType
					// of "注册" picks the register wording over the 30-second trial wording.
					if ((app.unfinishedNotice == null)||(app.unfinishedNotice.trim().equals(""))) {
						if (app.useType != null && app.useType.equals("注册")) {
							tishi = "温馨提示：" + app.name
									+ "试用未完成，请点击" + app.name
									+ "注册以获得积分！ ";
						} else {
							tishi = "温馨提示：" + app.name
									+ "试用未完成，请点击" + app.name
									+ "继续体验30秒以获得积分 ！";
						}

					} else {
						tishi = app.unfinishedNotice;
					}
					showNotice(tishi, 2);
				}
				if (app.pointState == 1) {
					app.pointState = 2;
					String tishi = app.name + "加分成功！";
					showNotice(tishi, 2);
				}
				}
			}
		}

		// A page that failed before is shown again, without its error notice, as it reloads.
		webView.setVisibility(View.VISIBLE);
		for (View errorView : errorViews) {
			layout.removeView(errorView);
		}
		errorViews.clear();
		// Called again before reloading, as onCreate does before its first load.
		StringDecoder.prepare(webView);
		loader.loadPage(webView, this);

	}

	/**
	 * Static, so showToast can post to it without an instance. Each message shows with the
	 * activity field current when the message is handled.
	 */
	private static Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			
			// 7 is the only message code handled here, matching what showToast sends; other codes
			// are ignored.
			case 7:
				Toast.makeText(activity,
						msg.getData().getString("toast"), Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	/**
	 * The display and repetition logic belongs to ToastTimer; time is passed through unchanged.
	 */
	void showNotice(String notice, int time) {
		new ToastTimer(this, messageHandler).showRepeatingToast(notice,
				time);
	}

	/**
	 * Builds a RelativeLayout with the WebView filling it and a centred progress bar on top, then
	 * wires back-key, navigation and download handling. Returns the layout that is also set as the
	 * content view.
	 */
	final RelativeLayout initViews() {
		layout = new RelativeLayout(activity);		
		layout.setVisibility(View.VISIBLE);
		this.webView = new WebView(activity);
		ViewGroup.LayoutParams params0 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		layout.addView( webView, params0);
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
		progressBar.setVisibility(View.VISIBLE);        
		RelativeLayout.LayoutParams liParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		liParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(liParams);
		layout.addView(progressBar);	
		setContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setFocusable(true);

		// Cached content is dropped at startup, so every visit fetches the offer pages again.
		webView.clearCache(true);

		webView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					// Back first walks the WebView history. At the first page, it is used up only
					// if the money dialog is shown; otherwise it falls through to the activity's
					// default back handling.
					if (webView.canGoBack()) {
						webView.goBack();
						return true;
					}
					else if(maybeShowMoneyDialog()){
						return true;
					}
				}
				return false;
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true below keeps the WebView from loading the return URL itself. The
				// activity closes unless the money dialog takes over.
				if(url.equals(returnUrl))
				{
					if(maybeShowMoneyDialog())
					{	
					}
					else
					{
						finish();
					}
				}
				else if(url.startsWith(telPrefix))
				{
					String tel = url.substring(telPrefix
							.length());
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"
							+ tel));
					startActivity(intent);
				}
				else
				{
					// Any other link is treated as an offer. Without an SD card path, or if the
					// package is not installed, the WebView handles it as a normal link; installed
					// packages are launched instead.
					String sdCardPath = StorageDirs.getSdCardPath();
					if (sdCardPath == null) {
						return super.shouldOverrideUrlLoading(view, url);
					} else {
						// Sends the start intent for NorsaLin.serviceClass only while the static
						// flag is false, so repeated clicks don't restart it.
						if (!isServiceCreated()) {
							setServiceCreated(true);
							Intent startService = new Intent(NorsaLinOfferActivity.this,
									NorsaLin.serviceClass);
							startService(startService);
						}
						AdApp app = parseAppInfo(url);
						String pn = app.packageName;
						PackageManager localPackageManager = activity.getPackageManager();
						Intent localIntent = localPackageManager
								.getLaunchIntentForPackage(pn);
	
						if (localIntent != null) {
							// 已下载，启动应用
							if (AppRecordStore.getRecords().contains(pn)) {
								app.launchTime = System.currentTimeMillis();
								boolean inlistFlag = false;
								int num = 0;
								Iterator<AdApp> it = NorsaLinOfferHelpService.launchedApps
										.iterator();
								while (it.hasNext()) {
									AdApp temp = it.next();
									if (temp.packageName.equals(app.packageName)) {
										num++;
									}
								}
								if (num > 0) {
									inlistFlag = true;
	
								} else {
									inlistFlag = false;
								}
								if (!inlistFlag) {
									NorsaLinOfferHelpService.launchedApps.add(app);
									AppRecordStore.addRecord(app.packageName);
								}
	
								activity.startActivity(localIntent);
	
							} else {
								activity.startActivity(localIntent);
							}
	
	
						} else {
							return super.shouldOverrideUrlLoading(view, url);
						}
					}
				}
				return true;
			}

			public final void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				// A return URL reached by a redirect, not a click, still closes the activity here.
				if(url.equals(returnUrl))
				{
					finish();
				}
				else
				{
					progressBar.setVisibility(View.VISIBLE);
		        	progressBar.bringToFront();			
					// A non-empty "setups" value in any page URL is saved, for example
					// "...?setups=abc" saves "abc".
					String setups = parseQuery(url).get("setups");
					if(setups!=null && !setups.equals(""))
					{
						AppRecordStore.saveSetups(setups);
					}	
				}
			}

			public final void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The error views overlay a hidden WebView; onRestart removes them and reloads.
				showNetworkError();
				view.setVisibility(View.INVISIBLE);
			}
		});
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				// Any exception during the download decision is swallowed, so a malformed offer
				// URL simply does nothing.
				try {
					String sdCardPath = StorageDirs.getSdCardPath();
					if (sdCardPath == null) {
						showToast("无SD卡！");
					} else {
						if (!isServiceCreated()) {
							setServiceCreated(true);
							Intent startService = new Intent(NorsaLinOfferActivity.this,
									NorsaLin.serviceClass);
							startService(startService);
						}
						AdApp app = NorsaLinOfferActivity.this.parseAppInfo(url);
						String pn = app.packageName;
						String adId = app.adId;
						Intent localIntent = activity.getPackageManager()
								.getLaunchIntentForPackage(pn);
						// An installed package is launched with the same tracking rules as in
						// shouldOverrideUrlLoading instead of being downloaded again.
						if (localIntent != null) { // 已下载，启动应用
							if (AppRecordStore.getRecords().contains(pn)) {
								app.launchTime = System.currentTimeMillis();
								boolean inlistFlag = false;
								int num = 0;
								Iterator<AdApp> it = NorsaLinOfferHelpService.launchedApps
										.iterator();
								while (it.hasNext()) {
									AdApp temp = it.next();
									if (temp.packageName.equals(app.packageName)) {
										num++;
									}
								}
								if (num > 0) {
									inlistFlag = true;
	
								} else {
									inlistFlag = false;
								}
								if (!inlistFlag) {
									NorsaLinOfferHelpService.launchedApps.add(app);
									AppRecordStore.addRecord(app.packageName);
								}
								activity.startActivity(localIntent);
							} else {
								activity.startActivity(localIntent);
							}
						} else {
							// activeAdIds prevents queuing the same ad twice. The first click adds
							// the ad id, records the package, starts a DownloadNotifier with the
							// current page URL and enqueues the app for the help service.
							if (NorsaLinOfferHelpService.activeAdIds.contains(adId)) {
								showToast(app.name + " 已加入下载任务中或已下载完成！");
							} else {
								NorsaLinOfferHelpService.activeAdIds.add(adId);
								showToast(app.name + "已加入下载队列...请稍候...");
								AppRecordStore.addRecord(app.packageName);
								app.notifier = new DownloadNotifier(
										NorsaLinOfferActivity.this, app.downloadKey, app.name
												+ ",准备下载!", app.name, "准备下载! ");
								app.notifier.start(webView.getUrl());
								NorsaLinOfferHelpService.downloadQueue.add(app);
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});
		return layout;
	}

	/**
	 * Returns true only when the dialog was shown, which callers treat as having handled back or
	 * return. It needs is_show_money_key to be "true", no points just added, a zero balance and a
	 * page not opened from an extras URL. showMoney stays true once set.
	 */
	private boolean maybeShowMoneyDialog() {
		String convertMoney = PrefStore.getInstance(
				NorsaLinOfferActivity.this).getString(
						"is_show_money_key", "false");
		if (convertMoney != null && convertMoney.equals("true")) {
			showMoney = true;
		}
		String justAddPoint = PrefStore.getInstance(
				NorsaLinOfferActivity.this).getString(
						"is_add_point_just_now", "false");
		if (((justAddPoint==null || !justAddPoint.equals("true"))) && hasNoMoney && showMoney && !loadedFromUrl) {
			showMoneyDialog(NorsaLinOfferActivity.this);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The positive button only dismisses the dialog; the negative button closes the activity.
	 */
	final void showMoneyDialog(Context context) {
		new AlertDialog.Builder(context)
				.setMessage("免费下载应用就可以获得" + moneyName + "，您不再看看吗?")
				.setPositiveButton("好的，我再看看", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				}).setNegativeButton("不了，谢谢", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
							NorsaLinOfferActivity.this.finish();
					}
				}).show();
	}
	/**
	 * Reads offer fields from the link's query. String.valueOf turns a missing key into the text
	 * "null". Decoding errors are ignored and leave the values as they were.
	 */
	private AdApp parseAppInfo(String url) {
		// 解析URL
		HashMap<String, String> query = parseQuery(url);
		String packName = String.valueOf(query.get("pack_name"));
		String adId = String.valueOf(query.get("ad_id"));
		String active_time = String.valueOf(query.get("active_time"));
		String canGivePoint = String.valueOf(query.get("down"));
		String addShortCut = String.valueOf(query.get("add_kj"));
		String name_zh = String.valueOf(query.get("ad_name"));
		String install_notice = String.valueOf(query.get("setup_tips"));
		String unfinishedNotice = String.valueOf(query.get("befour_tips"));
		String useType = String.valueOf(query.get("cate"));
		
		try{
			name_zh = URLDecoder.decode(name_zh,"utf-8");
			unfinishedNotice = URLDecoder.decode(unfinishedNotice,"utf-8");
			install_notice = URLDecoder.decode(install_notice,"utf-8");
			useType = URLDecoder.decode(useType,"utf-8");
			}catch(Exception e){}
		
		// A tip of "00", or a missing key, becomes null, which makes installApk and onRestart use
		// their built messages.
		if(install_notice != null&&install_notice.equals("00") || query.get("setup_tips") == null){
			install_notice = null;
		}
		if(unfinishedNotice != null&&unfinishedNotice.equals("00") || query.get("befour_tips") == null){
			unfinishedNotice = null;
		}
		// A missing or non-numeric active_time gives 0; "30" gives 30.
		int activeTime = 0;
		if (active_time != null) {
			try {
				activeTime = Integer.parseInt(active_time);
			} catch (NumberFormatException e) {
				activeTime = 0;
			}
		}
		AdApp app = new AdApp(packName, adId, url, activeTime, canGivePoint,
				addShortCut);
		app.name = name_zh;
		app.installNotice = install_notice;
		app.unfinishedNotice = unfinishedNotice;
		app.useType = useType;
		return app;
	}

	/**
	 * Each call adds a centred message, a bottom-left close button and a bottom-right settings
	 * button. All three are tracked in errorViews so onRestart can remove them; several errors
	 * before a restart stack further sets.
	 */
	final void showNetworkError() {
		final TextView tV = new TextView(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		tV.setText("网络连接失败，请查看网络设置!");
		layout.addView(tV, params);
		errorViews.add(tV);

		final Button bt = new Button(activity);
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		p1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bt.setText("  返  回  ");
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NorsaLinOfferActivity.this.finish();
			}
		});
		layout.addView(bt, p1);
		errorViews.add(bt);

		final Button bt1 = new Button(activity);
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		p2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		p2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bt1.setText("修改设置");
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StringDecoder.openSettings(NorsaLinOfferActivity.this);
			}
		});
		layout.addView(bt1, p2);
		errorViews.add(bt1);
	}

	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	/**
	 * Everything after the first "?" is split on "&" and then "="; with no "?", indexOf gives -1
	 * and the whole string is parsed. For "x?a=1&b&c=2=3" the map is a=1, b="", c=2. Only the part
	 * after the first "=" and before any second "=" is kept, and a repeated key keeps its last
	 * value.
	 */
	private static HashMap<String, String> parseQuery(String getUrlString) {
		
		String[] params = getUrlString.substring(
				getUrlString.indexOf("?") + "?".length()).split("&");
		HashMap<String, String> query = new HashMap<String, String>(20);
		for (String param : params) {
			String[] keyValue = param.split("=");
			if (keyValue.length == 1) {
				query.put(keyValue[0], "");
			} else {
				query.put(keyValue[0], keyValue[1]);
			}
		}
		return query;
	}
	final void launchIntent(Intent intent){
		startActivity(intent);
	}
	/**
	 * A reminder is shown first unless silentFlag is "1": installNotice if set, otherwise a built
	 * message chosen by useType. Then the system package installer is opened for the file.
	 */
	private void installApk(File file, AdApp app) {
		String tishi = app.installNotice;
		if (!app.silentFlag.equals("1")){
		if ((tishi==null)||(tishi.trim().equals(""))) {
			if (app.useType != null && app.useType.equals("注册")) {
				tishi = "温馨提示：请安装" + app.name + "，然后注册以获得积分 ！";
			} else {
				tishi = "温馨提示：请安装" + app.name + "，然后体验30秒以获得积分！ ";
			}
		} 
		showNotice(tishi, 2);
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	/**
	 * Handed out through the static getCallback, so other classes can ask the current activity to
	 * launch an app or install a downloaded APK.
	 */
	private class NorsaLinOfferCallback implements OfferCallback {
		@Override
		public void onLaunch(final Intent intent) {
			launchIntent(intent);
		}
		
		@Override
		public void onInstall(File file, AdApp app) {
			installApk(file,app);
		}
	}

	/**
	 * Posts through the static handler instead of calling Toast directly, so it can be called from
	 * background threads such as OfferLoader's.
	 */
	static void showToast(String string) {
		Bundle bd = new Bundle();
		bd.putString("toast", string);
		Message msg = new Message();
		msg.setData(bd);
		msg.what = 7;
		messageHandler.sendMessageDelayed(msg, 0l);
	}

	@Override
	protected final void onStop() {
		super.onStop();
		// Pairs with the enable call in onResume.
		WebView.disablePlatformNotifications();
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		// Cleanup errors are ignored so destruction always completes.
		try{
		if (webView != null) {
			webView.clearCache(true);
			webView.destroyDrawingCache();
			webView.destroy();
		}
		}catch(Exception e){}
	}
	static OfferCallback getCallback() {
		return callback;
	}
	/**
	 * Synchronized, like the getter below, because the download listener and the click handler
	 * both check and set this flag.
	 */
	static synchronized final void setServiceCreated(boolean isServiceCreate) {
		serviceCreated = isServiceCreate;
	}

	static synchronized final boolean isServiceCreated() {
		return serviceCreated;
	}
}
