/*
 * Shows the point rules page. initData reads the page address from the 'rule_link' preference and
 * loads it in a WebView with '?source=mobile' appended. Once loading starts, a request is
 * dispatched whose single parameter is a Base64 string built from the stored card number and
 * customer id, and its reply goes to ruleHandler. The back button and the hardware back key both
 * step back through the WebView history before leaving the screen. The centre title follows the
 * page's title.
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
import android.util.Base64;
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

import com.welmenia.oilthankhd.bean.ActiveBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

/**
 * 会员积分规则界面
 * 
 */
public class IntegralRulesWebActy extends BaseActivity {

	private String defaultTitle;

	private RelativeLayout leftLayout;
	private ImageView leftImage;
	private TextView leftTitleText;
	private TextView centerTitleText;
	private WebView ruleWebView;
	/**
	 * Replaced in initData by the 'rule_link' preference. If that preference is missing it stays
	 * empty, and then nothing is loaded or requested.
	 */
	private String ruleUrl = "";

	@Override
	protected View getContentView() {
		View contentview = getLayoutInflater().inflate(
				R.layout.activity_integral_rules_web_acty, null);
		return contentview;
	}

	@Override
	public void refresh(Object... params) {

	}

	@Override
	protected void handleAction(int actionId, String... params) {
		RequestTask task = null;

		// Without a network connection the request is dropped without any message.
		if (NetworkUtils.getNetworkType(IntegralRulesWebActy.this) == 0) {// 无网络
			return;
		}
		mRequestDataSingleUitls = MessageDispatcher.getInstance();
		switch (actionId) {
		case 1:
			// params[0] is the Base64 string from requestWithEncodedKey, and requestType 1 is the
			// value ruleHandler checks.
			task = RequestFactory.createLinkedRequest(this,  mShareFileUtils, R.string.rule_updata , params[0]);
			task.requestType = 1;
			break;

		default:
			break;
		}

		// 设置回调Handler
		task.handler = ruleHandler;
		mRequestDataSingleUitls.dispatch(task);

	}

	/**
	 * <pre>
	 * 加载规则Url
	 * 开始加载
	 */
	private void loadRuleUrl(String url) {
		try {
			if (!TextUtils.isEmpty(url)) {
				url = url + "?source=mobile";
				LogUtils.log("0000", "restUrl = " + url);
				ruleWebView.loadUrl(url);
				// The rules request is sent only after loading has started, and only when a URL
				// exists.
				requestWithEncodedKey();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestWithEncodedKey() {
		String cardId = mShareFileUtils.getString("cardid", "");
		String customerId = mShareFileUtils.getString("customerid", "");
		// Nothing is sent when no customer id is stored.
		if (!TextUtils.isEmpty(customerId)) {
			// 卡号去掉前6位后拼上会员ID，没有卡号时为空串
			String id = "";
			if (!TextUtils.isEmpty(cardId)) {
				id = cardId.substring(6) + customerId;
			}
			// Base64.DEFAULT output ends with a newline, and that newline stays in the string
			// passed to handleAction. getBytes uses the platform default charset.
			byte[] result = Base64.encode(id.getBytes(),
					Base64.DEFAULT);
			handleAction(1, new String(result));
		}
	}

	@Override
	protected void initLayout() {
		leftTitleText = (TextView) findViewById(R.id.left_title);
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		leftImage = (ImageView) findViewById(R.id.left_image);
		centerTitleText = (TextView) findViewById(R.id.center_title);
		ruleWebView = (WebView) findViewById(R.id.integral_rule);
	}

	@Override
	protected void initViews() {
		leftLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		leftTitleText.setVisibility(View.VISIBLE);
		leftImage.setImageResource(R.drawable.back_icon);
		WebSettings webSetting = ruleWebView.getSettings();
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setJavaScriptEnabled(true);

		webSetting.setUseWideViewPort(true);

		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSetting.setLoadsImagesAutomatically(true);
		// 应用可以有缓存
		webSetting.setAppCacheEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setTextZoom(100);
		// 能放大
		webSetting.setSupportZoom(true);
		if (Build.VERSION.SDK_INT >= 21) {
			webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		ruleWebView.setWebChromeClient(new RulesChromeClient());
		ruleWebView.setWebViewClient(new RulesWebViewClient());

		// A missing preference yields "", which loadRuleUrl treats as nothing to load.
		ruleUrl = mShareFileUtils.getString("rule_link", "");
		LogUtils.log("0000", "rule_url = " + ruleUrl);

		loadRuleUrl(ruleUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLayout();
		initData();
		initViews();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			// 先判断 WebView是否可以返回
			if (ruleWebView.canGoBack()) {
				ruleWebView.goBack();
			} else {
				this.finish();
				overridePendingTransition(0, 0);
			}
			break;

		default:
			break;
		}
	}

	/************************************ 各种Request **************************************************/

	Handler ruleHandler = new Handler() {
		// Receives tasks dispatched by handleAction. Code 8000 with requestType 1 carries the
		// reply; codes 8002 to 8004 and any other code leave the screen unchanged.
		@Override
		public void handleMessage(Message msg) {
			RequestTask task = (RequestTask) msg.obj;
			switch (msg.what) {
			case 8000:
				if (1 == task.requestType) {
					ActiveBean bean = (ActiveBean) task.result;
				}
				break;
			case 8002:
			case 8003:
			case 8004:
				break;
			default:
				return;
			}
		}
	};

	/*----------------------------------------- WebViewClient&ChromeClient --------------------------------------*/
	/**
	 * wedView加载网页服务类
	 * 
	 */
	private class RulesWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Web links load in this view; other schemes go to the system below.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
				return false;
			}

			try {
				// Otherwise allow the OS to handle it
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
			// Returning true keeps the WebView from loading a non-web URL itself.
			return true;
		}

	}

	/**
	 * wedView加载网页服务类
	 * 
	 */
	private class RulesChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {

			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {

			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {

			super.onReceivedTitle(view, title);

			// An empty page title falls back to defaultTitle.
			if (!TextUtils.isEmpty(title)) {
				centerTitleText.setText(title);
			} else {
				centerTitleText.setText(defaultTitle);
			}
		}

	}

	/**
	 * 
	 * 回退事件
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The hardware back key follows the same rule as the back button: it is consumed while
		// there is history, and otherwise the activity handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && ruleWebView.canGoBack()) {
			ruleWebView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
