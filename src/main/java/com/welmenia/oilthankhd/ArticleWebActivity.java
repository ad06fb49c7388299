/*
 * Shows a web page inside the app, taking its address from the "goToUrl" intent extra and adding a
 * source=mobile query parameter before loading it. onCreate finds the header views and WebView,
 * then configures the WebView and loads the page, then wires the back button, so the WebView must
 * be found before initData runs. PageWebViewClient copies each finished page's title into the
 * header and sends non-web links to other apps.
 */
package com.welmenia.oilthankhd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ArticleWebActivity extends BaseActivity {
	private TextView leftTitle, centerTitle;
	private RelativeLayout leftLayout;
	private WebView webView;
	private ImageView leftImage;
	
	private String url = ""; 
	
	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.activity_articles_project_web_acty, null);
	}

	@Override
	protected void handleAction(int actionId, String... args) {
		
	}

	@Override
	protected void initLayout() {
		leftTitle = (TextView) findViewById(R.id.left_title);
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		leftImage = (ImageView) findViewById(R.id.left_image);
		centerTitle = (TextView) findViewById(R.id.center_title);
		webView = (WebView) findViewById(R.id.delall_lottey_wv);
	}

	@Override
	protected void initViews() {
		leftLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		leftTitle.setVisibility(View.VISIBLE);
		leftImage.setImageResource(R.drawable.back_icon);

		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
		// A fixed 100 percent text zoom keeps the system font size setting from scaling page text.
		webSettings.setTextZoom(100);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		// Mixed content mode exists only from API 21, so older devices keep their default.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new PageWebViewClient());
		Intent intent = getIntent();
		String goToUrl = intent.getStringExtra("goToUrl");
		loadUrl(goToUrl);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initData();
		initViews();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_layout:
			// With page history the header button goes back one page; with none it closes the
			// activity.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press is consumed here only when the WebView has history; otherwise it goes
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void refresh(Object... param) {
		
	}
	
	private class PageWebViewClient extends WebViewClient {

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			try {
				String title = view.getTitle();
				// Empty titles are skipped so the header keeps the last title it showed.
				if (!TextUtils.isEmpty(title)) {
					centerTitle.setText(title);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// Web addresses load in this WebView. Any other scheme is handed to the system as an
			// ACTION_VIEW intent; if no app can open it, the exception is dropped and nothing
			// happens. Returning true there keeps the WebView from loading the link itself.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
				return false;
			} else {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
				} catch (ActivityNotFoundException e) {

				}
				return true;
			}
		}
	}
	
	/**
	 * 重置url
	 */
	private void loadUrl(String url) {
		try {
			StringBuilder sb = new StringBuilder();
			// A null or empty address leaves the builder empty, so an empty string is loaded.
			// Example: "page" becomes "page?source=mobile", while "page?id=5" becomes
			// "page?id=5&source=mobile".
			if (!TextUtils.isEmpty(url)) {
				if (url.contains("?")) {
					sb.append(url).append("&source=mobile");
				} else {
					sb.append(url).append("?source=mobile");
				}
			}
			url = sb.toString();
			webView.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
