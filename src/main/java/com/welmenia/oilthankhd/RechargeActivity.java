/*
 * Loads a link fetched from the server into a WebView and lets the page call back into the app
 * through a JavaScript bridge. onCreate runs initLayout, initData and initViews in that order.
 * initData configures the WebView, installs the title and URL clients, exposes JsBridge to page
 * scripts as "android", and then calls handleAction(1), whose reply reaches handler. On message
 * 8000 with response "0", handler passes the link to loadMobileUrl, which adds a source=mobile
 * parameter and loads it. Page scripts can switch the header icon between back and close, or open
 * another URL in ArticleWebActivity.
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
import android.webkit.JavascriptInterface;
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

public class RechargeActivity extends BaseActivity {

	private TextView leftTitle;
	private RelativeLayout leftLayout;
	private ImageView leftImage;
	private TextView centerTitle;

	private WebView webView;
	private String defaultTitle;

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.activity_recharge, null);
	}

	@Override
	protected void handleAction(int actionId, String... params) {
		// When NetworkUtils.getNetworkType returns 0, nothing is sent and the page stays blank.
		if (0 == NetworkUtils.getNetworkType(this)) {
			return;
		}

		mRequestDataSingleUitls = MessageDispatcher.clearPending();
		RequestTask task = null;

		// Only action 1 builds a task. It asks for the online_business resource and is tagged with
		// requestType 1 so handler can recognise its reply.
		if (1 == actionId) {
			task = RequestFactory.createTypedRequest(RechargeActivity.this, mShareFileUtils, R.string.online_business);
			task.requestType = 1;
		}
		task.handler = handler;
		mRequestDataSingleUitls.addRequest(task);
	}

	@Override
	protected void initLayout() {
		leftTitle = (TextView) findViewById(R.id.left_title);
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		leftImage = (ImageView) findViewById(R.id.left_image);
		centerTitle = (TextView) findViewById(R.id.center_title);
		webView = (WebView) findViewById(R.id.recharge_web_view);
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
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebSettings.setLoadsImagesAutomatically(true);

		if (Build.VERSION.SDK_INT >= 21) {
			mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setTextZoom(100);

		webView.setWebChromeClient(new TitleChromeClient());
		webView.setWebViewClient(new UrlWebViewClient());
		
		//添加与Java交互接口
		webView.addJavascriptInterface(new JsBridge(), "android");
		
		// This is sent last so that both clients and the bridge are in place before the link can
		// load.
		handleAction(1, "");
	}

	/**
	 * Joins source=mobile with "&" when the link already has a query and "?" otherwise. For
	 * example, "pay?id=3" becomes "pay?id=3&source=mobile". An empty or null link loads an empty
	 * string.
	 */
	private void loadMobileUrl(String html) {
		try {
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

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// An empty page title falls back to defaultTitle.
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

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// http and https links stay in this WebView. Any other scheme goes to the system as a
			// VIEW intent, and the method returns true so the WebView skips it. If no app handles
			// the scheme, nothing happens.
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
		switch (v.getId()) {
			case R.id.left_layout:
				// The left header steps back in WebView history while any remains and finishes the
				// activity only on the first page.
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
		initLayout();
		initData();
		initViews();
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			RequestTask v = (RequestTask) msg.obj;
			RescuesBean oilCardPayBean;
			switch (msg.what) {

				case 8000:
					// Only a success message for requestType 1 with response "0" loads the link.
					// Codes 8002 to 8005, and every other code, are ignored.
					if (1 == v.requestType) {
						oilCardPayBean = (RescuesBean) v.result;
						if ("0".equals(oilCardPayBean.response)) {
							loadMobileUrl(oilCardPayBean.link);
						}
					}
					break;
				case 8002:
				case 8003:
				case 8004:
				case 8005:
					break;
				default:
					break;
			}
		}
	};

	/****** 给WebView添加JsBridge接口 ********/
	public class JsBridge {
		/**
		 * Page JavaScript calls bridge methods on a WebView background thread rather than the UI
		 * thread, so any view change is posted with runOnUiThread.
		 */
		@JavascriptInterface
		public void toBack(){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					leftImage.setImageResource(R.drawable.back_icon);						
				}
			});
		}
		
		@JavascriptInterface
		public void toClose(){
			// Only the header icon changes; the left header click still steps back through history
			// or finishes as before.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					leftImage.setImageResource(R.drawable.colse_icon);						
				}
			});
		}
		
		@JavascriptInterface
	    public void toCommonPro(String url){
	    	// The page supplies the URL, which is passed on unchanged as the "goToUrl" extra for
	    	// ArticleWebActivity to open.
	    	Intent intent = new Intent();
			intent.putExtra("goToUrl", url);
			intent.setClass(RechargeActivity.this, ArticleWebActivity.class);
			startActivity(intent);
	    }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history and consumes the key. On the first page the key goes
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void refresh(Object... param) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
