/*
 * Activity that shows a single WebView page. The page's URL comes from the "url" extra, and a
 * title bar is shown only when a "title" extra is present. WebViewClient callbacks feed the
 * progress bar and track the current URL. A load error swaps the WebView for an error view whose
 * refresh button reverses the swap and reloads. Back presses first walk the WebView history before
 * the activity finishes. Downloads are handed to another app through an ACTION_VIEW intent, and
 * the WebView is detached and destroyed in onDestroy.
 */
package com.dralerio.themecollections.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dralerio.themecollections.R;
import com.dralerio.themecollections.view.KProgressBar;
import com.dralerio.themecollections.view.KTitle;
import com.dralerio.themecollections.web.CustomWebChromeClient;

import java.io.File;

public class CommonWebActivity extends Activity implements KTitle.OnBackListener {

	/**
	 * Cleared in onPageStarted and set in onReceivedError, so it describes the most recent load
	 * only.
	 */
	private boolean					loadFailed;
	private KProgressBar			progressBar;
	private KTitle					titleBar;
	private WebView					webView;
	private FrameLayout				webContainer;
	/**
	 * Shown in place of webView after a load error, and hidden again by reloadPage.
	 */
	private View					errorPage;                           // webview error page

	/**
	 * Updated on each onPageStarted; onBackPressed compares it with initialUrl.
	 */
	private String					currentUrl			= "";

	/**
	 * Stamped when a page finishes loading; 0 means no page is being timed.
	 */
	private long					pageStartTime		= 0L;

	private String					initialUrl			= "";
	/**
	 * True after onBackPressed has loaded initialUrl as a last step. The next back press on that
	 * URL then finishes instead of loading it again.
	 */
	private boolean					reloadingInitialUrl	= false;

	private void initTitle() {
		titleBar = findViewById(R.id.k_title);
		String str = this.getIntent().getStringExtra("title");
		// The back listener is attached only when a title is shown; with no title the bar is
		// hidden and has no back action.
		if (!TextUtils.isEmpty(str)) {
			titleBar.setTitle(str);
			titleBar.setOnBackListener(this);
		} else {
			titleBar.setVisibility(View.GONE);
		}
	}

	private void initProgressBar() {
		progressBar = findViewById(R.id.search_browser_progress);
	}

	private void initWebView() {
		webContainer = findViewById(R.id.search_frame_layout);
		webView = findViewById(R.id.search_webview);
		errorPage = findViewById(R.id.search_webview_error_page);
		// The refresh button is looked up inside the error view and may be absent, hence the null
		// check.
		Button refreshButton = errorPage.findViewById(R.id.refresh_button);
		if (refreshButton != null) {
			refreshButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					reloadPage();
				}
			});
		}
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
				long contentLength) {
				// The download URL is passed to whatever app handles ACTION_VIEW. Any exception
				// from startActivity, such as no matching app, is ignored and the page stays open.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					CommonWebActivity.this.startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		configureWebSettings();

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Timing starts at finish rather than start, so load time is not included in the
				// measured stay.
				pageStartTime = System.currentTimeMillis();
				progressBar.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				currentUrl = url;
				progressBar.onPageStarted(view, url, favicon);
				loadFailed = false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The page body is blanked through a javascript: URL before loading stops, so the
				// failed content is not left behind the error view.
				view.loadUrl("javascript:document.body.innerHTML=\"\"");
				view.stopLoading();
				progressBar.onReceivedError(view, errorCode, description, failingUrl);
				errorPage.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				loadFailed = true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load every link itself instead of passing it to
				// another app.
				return false;
			}
		});

		webView.setWebChromeClient(new CustomWebChromeClient());
	}

	private void reloadPage() {
		errorPage.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		// The progress bar's URL is reset before reload() starts a new load of the same page.
		progressBar.setUrl(null);
		webView.reload();
	}

	private void recordStayDuration() {
		// Converts elapsed milliseconds to whole seconds, so 12,500 ms gives 12. Clearing
		// pageStartTime leaves it at 0 until the next onPageFinished, because onResume restarts
		// the clock only when it is non-zero.
		if (pageStartTime != 0L) {
			long duration = System.currentTimeMillis() - pageStartTime;
			duration = duration / 1000;
			pageStartTime = 0;
		}
	}

	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Back order: after the one-time reload of initialUrl, a back press on that URL finishes.
		// Otherwise the WebView goes back in its history. With no history and a non-empty
		// initialUrl, that URL is loaded once. With neither, the activity finishes.
		if (reloadingInitialUrl && currentUrl.equals(initialUrl)) {
			reloadingInitialUrl = false;
			initialUrl = null;
			stopAndFinish();
		} else {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else if (!TextUtils.isEmpty(initialUrl)) {
				webView.loadUrl(initialUrl);
				reloadingInitialUrl = true;
			} else {
				stopAndFinish();
			}
		}
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.common_webview_activity);

		initTitle();
		initProgressBar();
		initWebView();

		HomeKeyReceiver homeKeyReceiver = new HomeKeyReceiver();
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		boolean fromNotification = getIntent().getBooleanExtra("from_notification", false);
		boolean checkSSL = getIntent().getBooleanExtra("check_ssl", true);
		// openUrl returns early on null, so a missing "url" extra leaves the WebView empty.
		openUrl(url);
	}

	class HomeKeyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra("reason");
				if ("homekey".equals(reason)) {
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyWebView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The elapsed time is measured before the WebView pauses.
		recordStayDuration();
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pageStartTime != 0L) {
			pageStartTime = System.currentTimeMillis();
		}
		webView.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void stopAndFinish() {
		// Stopping the current load before finish keeps a page from going on loading after the
		// activity has started to close.
		webView.stopLoading();
		finish();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void configureWebSettings() {
		webView.setHorizontalScrollbarOverlay(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings settings = webView.getSettings();
		// Enables JavaScript, DOM storage and pinch zoom with the on-screen zoom controls hidden.
		// Wide viewport with overview mode makes pages open zoomed out to fit the screen width.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDisplayZoomControls(false);
		webView.addJavascriptInterface(new Object() {
		}, "AndroidWebview");

		// The database path is set only below KitKat.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			settings.setDatabasePath(getCacheDir() + "/databases");
		}

		// File-URL access restrictions are set only above Jelly Bean, that is from API 17.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}

		File geolocationDatabase = getFilesDir();
		// The geolocation database path is set only when the app's files directory exists.
		if (geolocationDatabase != null && geolocationDatabase.exists()) {
			settings.setGeolocationDatabasePath(geolocationDatabase.getAbsolutePath());
		}
	}

	private void destroyWebView() {
		if (webView != null) {
			// The WebView is removed from its container before destroy(), so a destroyed view is
			// never left attached to the layout.
			webContainer.removeView(webView);

			webView.removeAllViews();

			webView.destroy();
		}
	}

	@Override
	public void onTitleBack() {
		// The title bar's back action finishes at once and skips the history walk done in
		// onBackPressed.
		stopAndFinish();
	}

	private void openUrl(String url) {
		if (url == null) {
			return;
		}
		progressBar.setUrl(url);
		webView.loadUrl(url);
	}
}
