/*
 * Shows a web page inside a translucent full-screen overlay, after first fetching the page address
 * from the server. The integer "page_tag" extra (1, 2, 3 or 5) selects which request initData
 * triggers through handleAction. Each request carries messageHandler. A reply with what 8000 and
 * response "0" supplies a link, which loadUrlWithParams tags with source, platform and app version
 * before loading it into the WebView. Clicked http and https links stay in the WebView, and other
 * schemes are handed to the system.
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
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmenia.oilthankhd.bean.RescuesBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.ViewUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;

public class ShowTipsInfoActy extends BaseActivity {
	LinearLayout tipsLayout;
	ImageView closeButton;
	WebView tipsWebView;
	/**
	 * Created in initData before any request is made, because handleAction attaches it to every
	 * task it dispatches.
	 */
	private TipsMessageHandler messageHandler;

	/**
	 * As an inner class it calls loadUrlWithParams and hideLoading on the enclosing activity
	 * directly.
	 */
	private class TipsMessageHandler extends Handler{

		private WeakReference<ShowTipsInfoActy> activityRef;

		public TipsMessageHandler(ShowTipsInfoActy activity) {
			activityRef = new WeakReference<ShowTipsInfoActy>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RequestTask task = (RequestTask) msg.obj;
			switch (msg.what) {
				case 8000:
					RescuesBean bean = (RescuesBean)task.result;
					// Any other response leaves the WebView without a page.
					if ("0".equals(bean.response)) {
						//获取数据成功
						//加载ＷＥＢ
						loadUrlWithParams(bean.link);
					}
					break;

				default:
					break;
			}
			// The loading indicator is hidden after every message, whatever its what value and
			// whether or not the request succeeded.
			hideLoading();
		}
	}

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.tips_info_acty, null);
	}

	/**
	 *      先判断网络状况
	 */
	@Override
	protected void handleAction(int eid, String... param) {
		// With no network the request is skipped and no loading indicator is shown.
		if (NetworkUtils.getNetworkType(this) == 0) {
			//无网络
			return;
		}
		//有网络
		showLoading();
		mRequestDataSingleUitls = MessageDispatcher.clearPending();
		RequestTask task = null;
		// 发下位请求 获取ＷＥＢ路径
		if (0 + 1 == eid) {
			task = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.good_rule_window);
			task.requestType = 1;
		} else if (1 + 1 == eid) {
			task = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.corporate_order_info);
			task.requestType = 2;
		} else if (2 + 1 == eid) {
			//个人积分提示
			task = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.individual_point_warning);
			task.requestType = 3;
		} else if (4 + 1 == eid) {
			task = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.good_info_window);
			task.requestType = 5;
		}
		task.handler = messageHandler;
		// The dispatcher returned by MessageDispatcher.clearPending() is kept in the inherited
		// field and sends the task.
		mRequestDataSingleUitls.dispatch(task);
	}

	/**
	 *  拼设备和app版本号，并加载
	 */
	public void loadUrlWithParams(String webUrl){
		try{
			String url;
			// A null or empty link loads nothing.
			if(!TextUtils.isEmpty(webUrl)){
				LogUtils.debug("0000", "带进来的URL =="+webUrl);
				StringBuilder builder = new StringBuilder();
				String versionName = AnalyticsUtils.getVersionName();
				// The separator depends on whether the link already has a query. A link ending in
				// "/p" becomes "/p?source=mobile&isAndroid=1&version=" plus the version name,
				// while "/p?id=7" gets "&source=mobile..." appended instead.
				builder.append(webUrl.contains("?") ? "&" : "?").append("source=mobile").append("&isAndroid=1")
						.append("&version=").append(versionName);
				url = webUrl + builder;
				LogUtils.debug("0000", "拼好参数的URL-----" + url);
				tipsWebView.loadUrl(url);
			}
		}catch(Exception ex){
			// Exceptions while building or loading the address are only printed.
			ex.printStackTrace();
		}
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (Build.VERSION.SDK_INT >= 28) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}

		initLayout();
		setFullScreen();
		initViews();
		initData();
	}

	@Override
	protected void initLayout() {
		tipsLayout = (LinearLayout) findViewById(R.id.show_tips_layout);
		ViewUtils.setBackgroundAlpha(tipsLayout, 50);
		closeButton = (ImageView) findViewById(R.id.close);
		tipsWebView = (WebView) findViewById(R.id.tips_web);
	}

	@Override
	protected void initViews() {
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, 0);
			}
		});
	}

    @Override 
    protected void initData() { 
		messageHandler = new TipsMessageHandler(this);
		WebSettings webSetting = tipsWebView.getSettings();
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setUseWideViewPort(true);
		// Pages are always fetched from the network rather than the HTTP cache.
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setAppCacheEnabled(true);
		webSetting.setDomStorageEnabled(true);
		
		//设置缩放
		webSetting.setBuiltInZoomControls(true);
		webSetting.setSupportZoom(true);
		// Keeps page text at 100 percent instead of following the system font scale.
		webSetting.setTextZoom(100);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){  //21
            // On API 21 and later, https pages may also load http resources.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
		
		tipsWebView.setWebChromeClient(new TipsChromeClient());
		tipsWebView.setWebViewClient(new TipsWebViewClient());
		// A missing extra yields -1, and no request is sent; values other than 1, 2, 3 and 5 send
		// nothing either.
		int eId = getIntent().getIntExtra("page_tag", -1);
		if (eId != -1) {
			if (0 + 1 == eId) {
				handleAction(1);
			} else if (1 + 1 == eId) {
				handleAction(2);
			} else if (2 + 1 == eId) {
				//积分提示
				handleAction(3);
			} else if (4 + 1 == eId) {
				handleAction(5);
			}
		}
    }
	
	private class TipsChromeClient extends WebChromeClient{
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
                final JsResult result) { 
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}
	
	private class TipsWebViewClient extends WebViewClient{
		@Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {   
            super.onPageStarted(view, url, favicon);
        } 
        
        @Override  
        public void onPageFinished(WebView view, String url) {   
            super.onPageFinished(view, url);  
        } 
        
        @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// http and https links are loaded in this same WebView.
			if (url.startsWith("http:") || url.startsWith("https:")) {    
	            view.loadUrl(url);    
	            return false;    
	        }
			// Otherwise allow the OS to handle it
			try {
	            // Other schemes, such as tel: or mailto:, open in whatever app handles them. If no
	            // app does, the click is ignored, and returning true keeps the WebView from
	            // loading it.
	            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	            startActivity(intent);
	        } catch (ActivityNotFoundException e) {
			}
	        return true;
		}
	}

}
