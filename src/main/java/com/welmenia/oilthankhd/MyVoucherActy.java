/*
 * Shows the user's voucher list in a WebView whose address comes from the server. initData makes
 * sure a device id is stored, configures the WebView and sends request type 1; when messageHandler
 * gets code 8000 with a RescuesBean response of "0", the link goes to loadWebUrl. loadWebUrl adds
 * the customer id and sign when logged in, then source, deviceId, isAndroid and version, choosing
 * "?" or "&" from what the link already holds. Back navigation walks WebView history before
 * closing, and the right button logs an analytics event and opens a customer-service chat.
 */
package com.welmenia.oilthankhd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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

import cn.xiaoneng.coreapi.ChatParamsBody;

import com.welmenia.oilthankhd.bean.ComInfoBean;
import com.welmenia.oilthankhd.bean.RescuesBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.DensityUtils;
import com.welmenia.oilthankhd.tools.DeviceUtils;
import com.welmenia.oilthankhd.tools.KefuHelper;
import com.frame.utils.DrawableUtils;
import com.frame.utils.LogUtils;

/**
 * 我的优惠券页面
 */
public class MyVoucherActy extends BaseActivity {

	/**
	 * Found in initLayout; initData, loadWebUrl, the click handler and onKeyDown all use it, so it
	 * must be set before them.
	 */
	private WebView voucherWebView;
	
	private TextView leftTitle;// 左标题
	private RelativeLayout leftLayout; // 返回键
	private ImageView leftImage; // 返回图片
	private TextView centerTitle; // 中心标题
	private TextView rightTitle; // 右标题
	/**
	 * Shown when a page reports an empty title; nothing here changes it, so that case clears the
	 * centre title.
	 */
	private String defaultTitle = "";// 页面标题为空时显示的默认标题
	
	
	/**
	 * 设置左侧图标
	 */
	private void setCompoundIcon(TextView tv, int resIconId){
		// setCompoundDrawables uses only bounds already set on the drawable, so the icon is sized
		// to a square of 20 dp converted by DensityUtils and placed on the left.
		Drawable drawable= DrawableUtils.getDrawable(this, resIconId);
		int a=DensityUtils.dip2px(this, 20);
		drawable.setBounds(0, 0, a, a);
		tv.setCompoundDrawables(drawable, null, null, null);
	}
	
	/**
	 * Gets the finished RequestTask in msg.obj; only code 8000 with request type 1 and a response
	 * of "0" loads a page, so any other code or response leaves the WebView blank.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			RescuesBean rbean = null;
			String result = "";
			RequestTask task = (RequestTask) msg.obj;
			switch (msg.what) {
			// With no break, this case falls through to the break under 8004, which ends the
			// switch the same way.
			case 8000: {
				if (1 == task.requestType) {
					rbean = (RescuesBean) task.result;
					if ("0".equals(rbean.response)) {
						result = rbean.link;
						loadWebUrl(result);
					}
				} 
			} 
			case 8002:
			case 8003:
			case 8004:
				break;
			default:
				break;
			}

		};
	};

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.activity_my_voucher_acty,
				null);
	}

	@Override
	public void refresh(Object... obj) {

	}

	@Override
	protected void handleAction(int actionType, String... params) {

		// The dispatcher from MessageDispatcher.clearPending() is kept in the inherited field and
		// sends the task, which carries messageHandler so the reply returns here.
		mRequestDataSingleUitls = MessageDispatcher.clearPending();
		RequestTask task = null;
		// Only action type 1 builds a task, from the coupon string resource; initData is the only
		// caller here and passes 1.
		if (1 == actionType) {
			task = RequestFactory.createTypedRequest(this, mShareFileUtils,
					R.string.coupon);
			task.requestType = 1;
		} 
		task.handler = messageHandler;
		mRequestDataSingleUitls.dispatch(task);
	}

	/**
	 * 拼接参数并加载url
	 * @param loadUrl
	 */
	public void loadWebUrl(String loadUrl) {
		try {
			// A null or empty link loads nothing; any exception while building the address is
			// caught and printed.
			if (!TextUtils.isEmpty(loadUrl)) {
				LogUtils.log("0000", "带进来的URL =="+loadUrl);
				// Reads the uuid that initData stores before sending the request, so by the time a
				// reply arrives it is normally set.
				String deviceId = mShareFileUtils.getString("uuid", "");
				StringBuilder sb = new StringBuilder();
				String version = AnalyticsUtils.getVersionName();
				// When logged in, the customerId and sign from getComInfo come first, and the
				// three branches choose how they are joined to the link.
				if (isLogin()) {
					ComInfoBean comInfoBean = getComInfo();
					String sign = comInfoBean.getSign();
					String customerId = comInfoBean.getCustomerId();
					
					// A link ending in "customerId=" takes the id directly; e.g.
					// "list?customerId=" becomes "list?customerId=42&sign=S&source=mobile&…",
					// while "list" becomes "list?customerId=42&sign=S&source=mobile&…" and
					// "list?a=1" becomes "list?a=1&customerId=42&sign=S&…".
					if (loadUrl.endsWith("customerId=")) {
						sb.append(customerId).append("&").append("sign=").append(sign);
					}else if (loadUrl.contains("?")){
						sb.append("&").append("customerId=").append(customerId).append("&").append("sign=").append(sign);
					}else{
						sb.append("?").append("customerId=").append(customerId).append("&").append("sign=").append(sign);
					}
					// Separates the sign from the fixed parameters added below.
					sb.append("&");
				}else{
					// Logged-out users get only the fixed parameters, joined with "&" if the link
					// already has a query and with "?" otherwise.
					if (loadUrl.contains("?")) {
						sb.append("&");
					}else{
						sb.append("?");
					}
				}
				
				// These four parameters are appended last in every case; version comes from
				// AnalyticsUtils.getVersionName().
				sb.append("source=mobile").append("&")
					.append("deviceId=").append(deviceId).append("&")
					.append("isAndroid=1").append("&")
					.append("version=").append(version);
				
				loadUrl = loadUrl + sb.toString();
				LogUtils.log("0000", "拼好参数的URL-----"+loadUrl);
				voucherWebView.loadUrl(loadUrl);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initLayout() {
		leftTitle = (TextView) findViewById(R.id.left_title);
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		leftImage = (ImageView) findViewById(R.id.left_image);
		centerTitle = (TextView) findViewById(R.id.center_title);
		rightTitle = (TextView) findViewById(R.id.right_title);
		voucherWebView = (WebView) findViewById(R.id.my_voucher_wv);
		
	}

	@Override
	protected void initViews() {
		leftLayout.setOnClickListener(this);
		rightTitle.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		leftTitle.setVisibility(View.VISIBLE);
		
		/**是否配置客服*/
		String isOnLine =  mShareFileUtils.getString("ONLINE_SERVICE", "");
		
		/**如果uuid是空，则添加*/
		if(TextUtils.isEmpty(mShareFileUtils.getString("uuid", ""))){
			// A device id is generated only when none is stored, so later visits reuse the same
			// value in the deviceId parameter.
			mShareFileUtils.put("uuid", DeviceUtils.generateDeviceId());
		}
		
		// The service button shows only when the stored ONLINE_SERVICE value is exactly "1"; a
		// missing value reads as "" and hides it.
		if(TextUtils.equals("1", isOnLine)){
			rightTitle.setVisibility(View.VISIBLE);
			setCompoundIcon(rightTitle, R.drawable.pop_online);
		}else{
			rightTitle.setVisibility(View.GONE);
		}
		
		leftImage.setImageResource(R.drawable.back_icon);
		
		WebSettings voucherWebSet = voucherWebView.getSettings();
		voucherWebSet.setLoadWithOverviewMode(true);
		voucherWebSet.setJavaScriptEnabled(true);
		voucherWebSet.setUseWideViewPort(true);
		// Pages are always fetched from the network rather than the cache, while DOM storage stays
		// on for the page's scripts.
		voucherWebSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
		voucherWebSet.setLoadsImagesAutomatically(true);
		voucherWebSet.setAppCacheEnabled(true);
		voucherWebSet.setDomStorageEnabled(true);
		voucherWebSet.setBuiltInZoomControls(true);
		voucherWebSet.setSupportZoom(true);
		voucherWebSet.setTextZoom(100);
		
		// Mixed-content mode exists only from API 21; compatibility mode lets an https page load
		// some http resources.
		if (Build.VERSION.SDK_INT >= 21) {
			voucherWebSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		
		voucherWebView.setWebChromeClient(new VoucherTitleChromeClient());
		voucherWebView.setWebViewClient(new VoucherPageWebViewClient());
		
		// The clients are set above first so they already apply to the page this request's reply
		// loads.
		handleAction(1, "");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Steps back through page history first and closes the screen only when no earlier page
		// remains, the same rule onKeyDown uses.
		case R.id.left_layout:
			if (voucherWebView.canGoBack()) {
				voucherWebView.goBack();
			}else {
				finish();
			}
			
			break;
		case R.id.tvError:
			voucherWebView.reload();
			break;
		// Logs analytics event 2008 before opening the chat; the body's title and URL mark this
		// screen as the chat's starting page.
		case R.id.right_title:
			/**券码中心-客服*/
			AnalyticsUtils.onEvent(this, String.valueOf(2008));
			ChatParamsBody body = new ChatParamsBody();
		 	body.startPageTitle = "券码中心_Android";
		 	body.startPageUrl = "http://www.service.example?souce=android_qmzx";
			KefuHelper.startKefuChat(this, mShareFileUtils, "",body);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData needs the views from initLayout, and initViews attaches the click listeners
		// afterwards.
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
		// Hardware back returns to the previous page while one exists; otherwise the default
		// handling runs.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK && voucherWebView.canGoBack()) {
			voucherWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class VoucherTitleChromeClient extends WebChromeClient {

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
			// Each non-empty page title replaces the centre title; an empty or null one falls back
			// to defaultTitle.
			if (!TextUtils.isEmpty(title)) {
				centerTitle.setText(title);
			}else {
				centerTitle.setText(defaultTitle);
			}
		}
	}
	
	private class VoucherPageWebViewClient extends WebViewClient {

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
			// http and https links load in this same WebView.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
				return false;
			}
			// 非http链接交给系统打开
			
			try {
				// Other schemes go to another app; clearing the component and, from API 15 where
				// setSelector exists, the selector keeps the intent implicit so it resolves only
				// against browsable activities.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				if (Build.VERSION.SDK_INT >= 15) {
					intent.setSelector(null);
				}
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// 没有可打开该链接的应用时忽略
			}
			// Returning true stops the WebView from loading the non-http link itself, whether or
			// not an app was found for it.
			return true;
		}
	}
}
