/*
 * Opens the URL passed in the "goToUrl" intent extra in a WebView, exactly as given, and shows the
 * page title in the header. onCreate runs initLayout, initData and initViews in that order.
 * initData reads the extra, configures the WebView, and loads the URL only when it is non-empty.
 * Back navigation walks WebView history before closing, and onDestroy tears the WebView down
 * through releaseWebView.
 */
package com.welmenia.oilthankhd;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.client.MyWebViewClient;
import com.frame.utils.LogUtils;

public class PublicNoAppendWebShowActy extends BaseActivity{

	private RelativeLayout leftLayout;
	private ImageView leftImage;
	private TextView leftTitle;
	private TextView centerTitle;
	private WebView webView;
	private String url;

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.activity_public_no_append_web_show_acty, null);
	}

	@Override
	protected void handleAction(int actionId, String... params) {
		
	}

	@Override
	protected void initLayout() {
		leftTitle = (TextView) findViewById(R.id.left_title);
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		leftImage = (ImageView) findViewById(R.id.left_image);
		webView = (WebView) findViewById(R.id.public_webview);
		centerTitle = (TextView) findViewById(R.id.center_title);
	}

	@Override
	protected void initViews() {
		leftLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		leftTitle.setVisibility(View.VISIBLE);
		leftImage.setImageResource(R.drawable.back_icon);
		
		// A missing extra gives null, so the load below is skipped and the WebView stays blank.
		url = getIntent().getStringExtra("goToUrl");
		
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setDefaultTextEncodingName("utf-8");
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setBlockNetworkImage(false);
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebSettings.setLoadsImagesAutomatically(true);
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setTextZoom(100);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		if (Build.VERSION.SDK_INT >= 21) {
			mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		webView.requestFocusFromTouch();
		webView.setWebViewClient(new MyWebViewClient(this));
		webView.setWebChromeClient(new TitleChromeClient());
		// Logs the target URL under the "0000" tag before loading it.
		if(!TextUtils.isEmpty(url)){
			LogUtils.log("0000", "--- goToUrl = "+url);
			webView.loadUrl(url);
		}
	}

	/**
	 * 释放WebView
	 */
	public void releaseWebView() {
		// Stops loading, disables JavaScript, and clears history, content and child views before
		// destroy. Any Throwable from destroy is swallowed, so teardown never throws out of
		// onDestroy.
		if (webView != null) {
			webView.stopLoading();
			webView.getSettings().setJavaScriptEnabled(false);
			webView.clearHistory();
			webView.clearView();
			webView.removeAllViews();
			try {
				webView.destroy();
			} catch (Throwable ex) {

			}
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is released before super.onDestroy runs.
		releaseWebView();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_layout:
				// The header steps back through WebView history and finishes only when no history
				// remains.
				if(webView != null && webView.canGoBack()){
					webView.goBack();
				}else{
					finish();
				}
				break;
		}
	}

	@Override
	public void refresh(Object... param) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initData();
		initViews();
	}

	private class TitleChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView webView, String s, String s1, JsResult
				jsResult) {
			return super.onJsAlert(webView, s, s1, jsResult);
		}

		@Override
		public boolean onJsConfirm(WebView webView, String s, String s1, JsResult
				jsResult) {
			return super.onJsConfirm(webView, s, s1, jsResult);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// An empty title leaves the previous header text in place.
			if (!TextUtils.isEmpty(title)) {
				centerTitle.setText(title);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first and consumes the key. On the first page it
		// finishes the activity and still passes the key to the superclass.
		if (webView != null && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
