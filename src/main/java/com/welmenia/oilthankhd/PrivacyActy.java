/*
 * Fetches a link from the server and shows it in a WebView, with the page title in the header.
 * onCreate runs initLayout, initData and initViews in that order. initData configures the WebView,
 * installs the title and URL clients, and then calls handleAction(1), whose reply reaches handler.
 * On message 8000 with response "0", handler passes the link to loadMobileUrl, which adds a source
 * parameter and loads the result. The back key and the left header both step back through WebView
 * history before closing the activity.
 */
package com.welmenia.oilthankhd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.RescuesBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.frame.utils.NetworkUtils;

public class PrivacyActy extends BaseActivity {

	private TextView leftTitle;
	private RelativeLayout leftLayout;
	private ImageView leftImage;
	private TextView centerTitle;

	private WebView webView;
	public String defaultTitle;

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.activity_articles_project_web_acty, null);
	}

	@Override
	protected void handleAction(int actionId, String... params) {
		// When NetworkUtils.getNetworkType returns 0, nothing is sent and the WebView stays blank.
		if (0 == NetworkUtils.getNetworkType(this)) {
			return;
		}

		mRequestDataSingleUitls = MessageDispatcher.clearPending();
		RequestTask task = null;

		// Only action 1 builds a task. It asks for the privacy_clause_android resource and is
		// tagged with requestType 1 so handler can recognise its reply.
		if (1 == actionId) {
			task = RequestFactory.createTypedRequest(PrivacyActy.this, mShareFileUtils, R.string.privacy_clause_android);
			task.requestType = 1;
		}
		// The task carries this activity's handler, which is where its result message is
		// delivered.
		task.handler = handler;
		mRequestDataSingleUitls.addRequest(task);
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

		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setTextZoom(100);
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebSettings.setLoadsImagesAutomatically(true);
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setSupportZoom(true);

		if (Build.VERSION.SDK_INT >= 21) {
			mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		webView.setWebChromeClient(new TitleChromeClient());
		webView.setWebViewClient(new UrlWebViewClient());
		
		// This is sent last so that both WebView clients are installed before the link can arrive
		// and load.
		handleAction(1, "");
	}

	/**
	 * Adds source=mobile to the link, joining with "&" when it already has a query and "?"
	 * otherwise. For example, "page?id=3" becomes "page?id=3&source=mobile" and "page" becomes
	 * "page?source=mobile". An empty or null link leaves the builder empty, so an empty string is
	 * loaded.
	 */
	private void loadMobileUrl(String html) {
		try {
			// 拼接需要访问的地址  
			StringBuilder sbr = new StringBuilder();
			if (!TextUtils.isEmpty(html)) {
				if (html.contains("?")) {
					sbr.append(html).append("&source=mobile");
				} else {
					sbr.append(html).append("?source=mobile");
				}
			}
			webView.loadUrl(sbr.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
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

		/**
		 * An empty page title falls back to defaultTitle; otherwise the page's own title is shown.
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (!TextUtils.isEmpty(title)) {
				centerTitle.setText(title);
			} else {
				centerTitle.setText(defaultTitle);
			}
		}
	}

	private class UrlWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
		}

		@Override
		public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
			super.onPageStarted(webView, url, bitmap);
		}

		/**
		 * http and https links stay in this WebView. Any other scheme goes to the system as a VIEW
		 * intent, and the method returns true so the WebView does not try to load it. If no app
		 * handles the scheme, the exception is dropped and nothing happens.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
				return false;
			} else {
				try {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					startActivity(intent);
				} catch (ActivityNotFoundException ignored) {
				}
				return true;
			}
		}
	}


	@Override
	public void onClick(View v) {
		// The left header acts as a back button: it steps back in WebView history while any
		// remains and finishes the activity only on the first page.
		switch (v.getId()) {
			case R.id.left_layout:
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initLayout must run first because initData and initViews use the views it looks up.
		initLayout();
		initData();
		initViews();
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			RequestTask v = (RequestTask) msg.obj;
			RescuesBean oilCardPayBean;
			switch (msg.what) {

				// Only a success message for requestType 1 with response "0" loads anything. Codes
				// 8002 to 8004, and every other code, are ignored.
				case 8000:
					if (1 == v.requestType) {
						oilCardPayBean = (RescuesBean) v.result;
						if ("0".equals(oilCardPayBean.response)) {
							try {
								loadMobileUrl(oilCardPayBean.link);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					break;
				case 8002:
				case 8003:
				case 8004:
					break;
				default:
					break;
			}
		}
	};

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


	@Override
	public void refresh(Object... param) {

	}
}
