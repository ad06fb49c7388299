/*
 * Shows the voucher-code details for one order in a WebView. onCreate runs initLayout, initData
 * and initViews in that order, so the views exist before initData configures the WebView and sends
 * request type 1 through handleAction. When the reply reaches messageHandler with code 8000 and a
 * RescuesBean whose response is "0", its link goes to loadWebUrl, which appends the order id, an
 * encoded customer token and two signatures before loading it. Back presses and the left button
 * step back through WebView history before closing the screen, and the right button opens a
 * customer-service chat.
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

import cn.xiaoneng.coreapi.ChatParamsBody;

import com.welmenia.oilthankhd.bean.RescuesBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.DensityUtils;
import com.welmenia.oilthankhd.tools.KefuHelper;
import com.welmenia.oilthankhd.tools.SignUtils;
import com.frame.utils.DrawableUtils;

/**
 * 券码详情页面
 */
public class MyOrderCoupActy extends BaseActivity {

	/**
	 * Found in initLayout; initData, loadWebUrl, the click handler and onKeyDown all use it, so it
	 * is null until initLayout has run.
	 */
	private WebView voucherWebView;
	/**
	 * Shown in the centre title when a page reports an empty title; nothing here changes it, so
	 * that case clears the title.
	 */
	private String defaultTitle = "";// 页面标题为空时显示的默认标题
	/**
	 * Built in loadWebUrl from the stored card id and customer id; when no card id is stored it
	 * keeps its earlier value, which is empty on the first call.
	 */
	private String customerToken = "";
	
	private TextView leftTitle;// 左标题
	private RelativeLayout leftLayout; // 返回键
	private ImageView leftImage; // 返回图片
	private TextView centerTitle; // 中心标题
	private TextView rightTitle; // 右标题
	
	/**
	 * Read from the "orderid" intent extra in initData; loadWebUrl signs it and appends it
	 * straight after the server link with no separator.
	 */
	private String orderId;//订单id
	
	/**设置左侧图标*/
	private void setCompoundIcon(TextView tv, int resIconId){
		// setCompoundDrawables draws only within bounds already set on the drawable, so the icon
		// is given a square of 20 dp converted by DensityUtils before being placed on the left.
		Drawable drawable= DrawableUtils.getDrawable(this, resIconId);
		int a=DensityUtils.dip2px(this, 20);
		drawable.setBounds(0, 0, a, a);
		tv.setCompoundDrawables(drawable, null, null, null);
	}
	
	/**拼接参数并加载url*/
	private void loadWebUrl(String loadUrl) {
		// Any exception here, such as substring throwing for a stored card id shorter than 6
		// characters, is caught and printed, and then nothing is loaded.
		try {
			String truePhone = mShareFileUtils.getString("cardid", "");
			String trueAppid = mShareFileUtils.getString("codeid", "");;
			// The order signature covers orderId followed by the app id; the customer signature
			// below covers customerId followed by the same app id.
			String sign = SignUtils.sign(orderId + trueAppid);
			
			String customerId = mShareFileUtils.getString("customerid", "");
			String signCusId = SignUtils.sign(customerId + trueAppid); // 用户签名
			
			// The token is the card id without its first 6 characters, followed by the customer
			// id; e.g. "12345678" and "42" give "78" + "42" = "7842".
			if(!TextUtils.isEmpty(truePhone)){
				customerToken = truePhone.substring(6) + customerId;
			}
			String base64CusId = new String(Base64.encode(customerToken.getBytes(), Base64.DEFAULT));
			// The link acts as a prefix: orderId goes on directly, then the Base64 token, both
			// signatures and showTitle=false.
			loadUrl = loadUrl + orderId + "&customerId=" + base64CusId + "&osign="
							+ sign + "&csign=" + signCusId+"&showTitle=false";
			voucherWebView.loadUrl(loadUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Gets the finished RequestTask in msg.obj; only code 8000 with request type 1 and a response
	 * of "0" loads a page, and every other code or response leaves the WebView empty.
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
	public void refresh(Object... param) {

	}

	@Override
	protected void handleAction(int actionType, String... params) {

		// The dispatcher from MessageDispatcher.clearPending() is kept in the inherited field and
		// sends the task; the task carries messageHandler so the reply comes back to this screen.
		mRequestDataSingleUitls = MessageDispatcher.clearPending();
		RequestTask task = null;
		// Only action type 1 builds a task, from the ordercoupon string resource; initData is the
		// only caller here and passes 1.
		if (1 == actionType) {
			task = RequestFactory.createTypedRequest(this, mShareFileUtils,
					R.string.ordercoupon);
			task.requestType = 1;
		} 
		task.handler = messageHandler;
		mRequestDataSingleUitls.dispatch(task);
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
		leftImage.setImageResource(R.drawable.back_icon);
		
		/**是否配置客服*/
		String isOnLine =  mShareFileUtils.getString("ONLINE_SERVICE", "");
		// The service button shows only when the stored ONLINE_SERVICE value is exactly "1"; a
		// missing value reads as "" and hides it.
		if(TextUtils.equals("1", isOnLine)){
			rightTitle.setVisibility(View.VISIBLE);
			setCompoundIcon(rightTitle, R.drawable.pop_online);
		}else{
			rightTitle.setVisibility(View.GONE);
		}
		// Read before the request is sent, since the reply's loadWebUrl appends this id.
		orderId = getIntent().getStringExtra("orderid");
		
		WebSettings voucherWebSet = voucherWebView.getSettings();
		voucherWebSet.setLoadWithOverviewMode(true);
		voucherWebSet.setJavaScriptEnabled(true);
		voucherWebSet.setUseWideViewPort(true);
		voucherWebSet.setTextZoom(100);
		// Pages are always fetched from the network rather than the cache, while DOM storage stays
		// on for the page's scripts.
		voucherWebSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
		voucherWebSet.setLoadsImagesAutomatically(true);
		voucherWebSet.setAppCacheEnabled(true);
		voucherWebSet.setDomStorageEnabled(true);
		voucherWebSet.setBuiltInZoomControls(true);
		voucherWebSet.setSupportZoom(true);
		
		// Mixed-content mode exists only from API 21; compatibility mode lets an https page load
		// some http resources.
		if (Build.VERSION.SDK_INT >= 21) {
			voucherWebSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		
		voucherWebView.setWebChromeClient(new TitleChromeClient());
		voucherWebView.setWebViewClient(new PageWebViewClient());
		
		// The WebView clients are set above first so they already apply to the page this request's
		// reply loads.
		handleAction(1, "");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left_layout:
			// Steps back through page history first and closes the screen only when no earlier
			// page remains, the same rule onKeyDown uses.
			if (voucherWebView.canGoBack()) {
				voucherWebView.goBack();
			}else {
				finish();
			}
			break;
		case R.id.tvError:
			voucherWebView.reload();
			break;
		case R.id.right_title:
			/**券码详情-客服*/
			ChatParamsBody body = new ChatParamsBody();
		 	// The title and URL handed to KefuHelper mark this screen as the chat's starting page.
		 	body.startPageTitle = "券码详情_Android";
		 	body.startPageUrl = "http://www.service.example?souce=android_qmxq";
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
	
	private class TitleChromeClient extends WebChromeClient {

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
	
	private class PageWebViewClient extends WebViewClient {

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
