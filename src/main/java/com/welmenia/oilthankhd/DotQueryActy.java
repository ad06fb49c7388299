/*
 * Fetches a link from the server and shows that page in an embedded WebView. initData configures
 * the WebView and sends request 1; messageHandler, on code 8000 with response "0", passes the link
 * to loadUrl, which adds a source=mobile parameter. The header back button and the back key step
 * through the WebView history before leaving the screen. The page's title replaces the header text
 * once it is received.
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
import com.frame.utils.LogUtils;

/**
 * 油点查询
 */
public class DotQueryActy extends BaseActivity {

	private TextView leftTitle;
	private RelativeLayout leftLayout;
	private ImageView leftImage;
	private TextView centerTitle;
	private WebView webView;
	private String defaultTitle;

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.activity_road_rescue, null);
	}

	@Override
	protected void handleAction(int actionId, String... args) {

		// Only action 1 is built, and unlike a detail request there is no network check or loading
		// indicator here.
		mRequestDataSingleUitls = MessageDispatcher.clearPending();

		RequestTask requestTask = null;
		if (1 == actionId) {
			requestTask = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.dot_query);
			requestTask.requestType = 1;
		}
		requestTask.handler = messageHandler;

		mRequestDataSingleUitls.dispatch(requestTask);

	}

	/**
	 * Created as a field initializer during construction, so it runs on the main thread; replies
	 * other than response "0" are ignored.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			RequestTask task = (RequestTask)msg.obj;

			switch (msg.what) {
				case 8000:
					if (1 == task.requestType) {
						RescuesBean rescuesBean = (RescuesBean)task.result;
						if ("0".equals(rescuesBean.response)) {
							loadUrl(rescuesBean.link);
						}
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void refresh(Object... params) {

	}

	@Override
	protected void initLayout() {
		leftTitle = (TextView) findViewById(R.id.left_title);
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		leftImage = (ImageView) findViewById(R.id.left_image);
		centerTitle = (TextView) findViewById(R.id.center_title);
		webView = (WebView) findViewById(R.id.rescue_webview);
	}

	@Override
	protected void initViews() {
		leftLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		leftTitle.setVisibility(View.VISIBLE);
		leftImage.setImageResource(R.drawable.back_icon);

		// JavaScript and DOM storage are enabled, responses are not cached, and text zoom is fixed
		// at 100 so the system font size does not rescale pages.
		WebSettings settings = webView.getSettings();
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLoadsImagesAutomatically(true);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setTextZoom(100);
		// Mixed-content control exists only from Lollipop on; compatibility mode lets some
		// insecure subresources load on secure pages.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.setWebViewClient(new RescueWebViewClient());
		webView.setWebChromeClient(new RescueChromeClient());
		handleAction(1, "");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.left_layout:
				// Steps back within the page history first and leaves the screen only when there
				// is none.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					backPage();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any other key, or back with no history, goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A link without a query gets "?source=mobile", one already holding a query such as "page?a=1"
	 * gets "&source=mobile", and an empty or null link loads an empty string.
	 */
	private void loadUrl(String goToUrl) {
		try {
			LogUtils.log("0000", "***********************************  goToUrl =" + goToUrl);
			StringBuilder sb = new StringBuilder();

			if (!TextUtils.isEmpty(goToUrl)) {
				if (goToUrl.contains("?")) {
					sb.append(goToUrl);
					sb.append("&source=mobile");
				} else {
					sb.append(goToUrl);
					sb.append("?source=mobile");
				}
			}
			String url = sb.toString();
			webView.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class RescueWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// http and https links load in this WebView; other schemes go to whichever activity
			// handles ACTION_VIEW, are dropped silently if none exists, and return true so the
			// WebView does not load them.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				webView.loadUrl(url);
				return false;
			}
			// Otherwise allow the OS to handle it
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

	}

	private class RescueChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// An empty title falls back to defaultTitle.
			if (!TextUtils.isEmpty(title)) {
				centerTitle.setText(title);
			} else {
				centerTitle.setText(defaultTitle);
			}
		}
	}
}
