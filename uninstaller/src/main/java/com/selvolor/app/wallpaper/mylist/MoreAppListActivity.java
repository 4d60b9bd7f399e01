/*
 * Shows a web page of offers or apps in a WebView, choosing what to load from the launching
 * intent. A market: data URI is passed on to another activity, an http data URI loads directly,
 * and a "pkgName" extra hands off to MyAdManager.toPlay and closes. Otherwise a push URL (from the
 * extra or another data URI) loads, or else an offer URL built from Configure. The WebViewClient
 * shows a bundled error page on failure and toggles the progress bar for each page. The back key
 * walks WebView history and loads a fixed index page once when there is none.
 */
package com.selvolor.app.wallpaper.mylist;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selvolor.app.wallpaper.ads.MyAdManager;
import com.selvolor.app.wallpaper.agent.AgentFactory;
import com.selvolor.app.wallpaper.base.BaseActivity;
import com.selvolor.app.wallpaper.log.MyLog;
import com.selvolor.app.wallpaper.util.Configure;
import com.rallevik.app.uninstaller.R;

public class MoreAppListActivity extends BaseActivity {

	private WebView id_wb_Webapplist = null;
	/**
	 * Default value only; onCreate rebuilds it with the package name and channel, and a non-null
	 * Configure.getMoreUrl() replaces it.
	 */
	String offerUrl = "http://203.0.113.10:8080/wallpaper/myoffer.do?action=offer&packageName=";
	private ProgressBar id_pb_loading;
	/**
	 * Set once the back key has loaded the index page, so that fallback happens only the first
	 * time history is empty.
	 */
	boolean isAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		offerUrl = "http://203.0.113.10:8080/wallpaper/myoffer.do?action=offer&packageName="
				+ Configure.VERSION_PACKAGENAME + "&chanel="+Configure.CURRENT_CHANEL;
		
		setContentView(R.layout.base_moreapps);

		String moreUrl = Configure.getMoreUrl();
		
		if(moreUrl != null){
			offerUrl = moreUrl;
		}
		id_pb_loading = (ProgressBar) findViewById(R.id.id_pb_loading);
		id_pb_loading.setVisibility(View.VISIBLE);
		id_wb_Webapplist = (WebView) findViewById(R.id.id_wb_Webapplist);
		id_wb_Webapplist.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Replaces the failed page with a local error page, so the user sees that page
				// instead of the WebView's own error.
				id_wb_Webapplist.loadUrl("file:///android_asset/www/error.html");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				id_pb_loading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				id_pb_loading.setVisibility(View.GONE);
			}
		});
		id_wb_Webapplist.getSettings().setJavaScriptEnabled(true);
		id_wb_Webapplist.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		id_wb_Webapplist.setDownloadListener(downloadListener);

		String pushUrl = getIntent().getStringExtra("pushUrl");
		Uri uri = getIntent().getData();
		if(uri != null && uri.toString().trim().length()>10){
			if(uri.toString().startsWith("market")){
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				finish();
				return;
			}else if(uri.toString().startsWith("http")){
				id_wb_Webapplist.loadUrl(uri.toString());
				// Returns before the pkgName check, so an http data URI takes priority over that
				// extra.
				return;
			}else{
				// Any other scheme is treated as a push URL and overrides the "pushUrl" extra.
				pushUrl = uri.toString();
			}
		}
		
		String pkgName = getIntent().getStringExtra("pkgName");
		// Checked only after the data URI handling, so a "pkgName" extra wins over pushUrl and
		// offerUrl but not over market or http URIs.
		if(pkgName != null && !"".equals(pkgName)){
			MyAdManager.getManager().toPlay(this, pkgName);
			finish();
			return;
		}

		MyLog.d("", ">>>>>>>>>>>>>pushUrl:" + pushUrl);
		MyLog.d("", ">>>>>>>>>>>>>offerUrl:" + offerUrl);
		
		// A push URL, from either the extra or a non-http data URI, is preferred over the offer
		// URL.
		if (pushUrl != null) {
			id_wb_Webapplist.loadUrl(pushUrl);
		} else {
			id_wb_Webapplist.loadUrl(offerUrl);
		}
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press with no history loads the index page and returns true; later
		// presses go back through history or, when none is left, reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !id_wb_Webapplist.canGoBack() && !isAd) {
			id_wb_Webapplist.loadUrl("http://203.0.113.20:8080/wallpaper/phone/index.do");
			isAd = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && id_wb_Webapplist.canGoBack()) {
			id_wb_Webapplist.goBack();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single "Exit" item; onOptionsItemSelected finishes on any item without checking
		// its id.
		menu.add(0, 0, 0, "Exit");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		finish();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reloads whatever URL the WebView currently shows and shows the progress bar again.
	 */
	DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			id_wb_Webapplist.loadUrl(id_wb_Webapplist.getUrl());
			id_pb_loading.setVisibility(View.VISIBLE);
		}
	};

}
