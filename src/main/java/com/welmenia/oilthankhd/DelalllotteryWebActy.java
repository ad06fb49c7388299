/*
 * Shows a web page in a WebView whose address is fetched from the server instead of being fixed.
 * onCreate runs initLayout, initData and initViews in that order; initData configures the WebView
 * and sends request action 1, and messageHandler passes a successful link to loadUrlWithParams,
 * which adds login and client parameters before loading it. Page script can call the "android"
 * bridge to open the login or lottery screens. Any activity result then sets resultReturned and
 * fetches the link again, so the page reloads with the current login parameters.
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

import com.welmenia.oilthankhd.bean.ComInfoBean;
import com.welmenia.oilthankhd.bean.RescuesBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.frame.utils.LogUtils;

/**
 * 抽奖活动网页
 */
public class DelalllotteryWebActy extends BaseActivity
{

	private TextView leftTitle, centerTitle;

	private RelativeLayout leftLayout;

	private ImageView leftImage;

	private WebView webView;

	/**
	 * Starts false and becomes true on the first activity result. While it is true, the back key
	 * and the back layout close the screen instead of stepping back through the WebView history,
	 * which still holds the pages loaded before the reload.
	 */
	private boolean resultReturned;

	// 默认URL
	private String url = "";

	private String defaultTitle = "";

	@Override
	protected View getContentView()
	{
		return this.getLayoutInflater().inflate(R.layout.activity_delalllottery_web_acty, null);
	}

	/**
	 * 处理网络请求
	 */
	@Override
	protected void handleAction(int action, String... args)
	{
		mRequestDataSingleUitls = MessageDispatcher.clearPending();
		RequestTask seriaryTask = null;

		// Only action 1 builds a task. It sets request type 1, which messageHandler checks to know
		// the result is a RescuesBean.
		if (1 == action)
		{// 获取静态页商地址
			seriaryTask = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.delall_lottery);
			seriaryTask.requestType = 1;
		}
		// The task carries messageHandler, so the dispatched request reports its outcome through
		// handleMessage.
		seriaryTask.handler = messageHandler;
		mRequestDataSingleUitls.dispatch(seriaryTask);
	}

	/**
	 * 消息处理
	 */
	Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			final RequestTask seriaryTask = (RequestTask) msg.obj;
			switch (msg.what)
			{
			case 8000: // 请求成功
				if (1 == seriaryTask.requestType)
				{
					RescuesBean rescuesBean = (RescuesBean) seriaryTask.result;
					// Only a "0" response loads the returned link; any other response leaves the
					// current page as it is.
					if ("0".equals(rescuesBean.response))
					{
					    loadUrlWithParams(rescuesBean.link);
					}
					
				}
				break;
			// These three codes are accepted with no reaction, so the page stays blank or
			// unchanged and no error is shown.
			case 8002:
			case 8003:
			case 8004:
				break;
			default:
			}
		}
	};
	
	/**
	 * 带登录参数的URL
	 */
	public void loadUrlWithParams(String url){
		try{
			if(!TextUtils.isEmpty(url)){
				LogUtils.debug("0000", "带进来的URL =="+url);
				String params = url;
			    StringBuilder sb = new StringBuilder();
			    String versionName = AnalyticsUtils.getVersionName();
			    String separator;
				if(isLogin()){
					ComInfoBean comInfoBean = getComInfo();
					String sign = comInfoBean.getSign();
					String cusid = comInfoBean.getCustomerId();
					// A link ending in an empty "customerId=" gets the id written straight into
					// it, with no second customerId key.
					if (params.endsWith("customerId=")) {
						sb.append(cusid).append("&sign=").append(sign);
					} else {
						sb.append(params.contains("?") ? "&" : "?");
						sb.append("customerId=").append(cusid).append("&sign=").append(sign);
					}
					// The customerId parameters already opened a query string, so later parameters
					// join with "&".
					separator = "&";
				} else {
					separator = params.contains("?") ? "&" : "?";
				}
				
				String nParams = sb.append(separator).append("source=mobile")
						            .append("&isAndroid=1&version=").append(versionName).toString();
				String temUrl = url + nParams;
				// The sign value is masked before the URL is logged.
				LogUtils.debug("0000", "拼好参数的URL-----" + temUrl.replaceAll("sign=[^&]*", "sign=***"));
				webView.loadUrl(temUrl);	
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initLayout()
	{
		leftTitle = (TextView) this.findViewById(R.id.left_title);
		leftLayout = (RelativeLayout) this.findViewById(R.id.left_layout);
		leftImage = (ImageView) this.findViewById(R.id.left_image);
		centerTitle = (TextView) this.findViewById(R.id.center_title);
		webView = (WebView) this.findViewById(R.id.delall_lottey_wv);
	}

	@Override
	protected void initViews()
	{
		leftLayout.setOnClickListener(this);

	}

	@Override
	protected void initData()
	{
		// 首次要先显示标题
		leftTitle.setVisibility(View.VISIBLE);
		// 显示返回按钮
		leftImage.setImageResource(R.drawable.back_icon);
		// 设置WebSettings
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		// 支持JavaScript
		webSettings.setJavaScriptEnabled(true);
		// 使用宽视口
		webSettings.setUseWideViewPort(true);
		// Keeps page text at 100% whatever system font scale is set.
		webSettings.setTextZoom(100);
		// 缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 支持自动加载图片
		webSettings.setLoadsImagesAutomatically(true);
		// 设置缓存
		webSettings.setAppCacheEnabled(true);
		// 启用DOM存储
		webSettings.setDomStorageEnabled(true);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		//设置混合内容模式
		if (Build.VERSION.SDK_INT >= 21) { 
		    // This setter exists only from API 21. It lets an HTTPS page load some HTTP content.
		    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.setWebChromeClient(new ChromeClient());
		webView.setWebViewClient(new ViewClient());
		// Page script reaches the bridge as android.toLogin() and android.toLottery(). Only the
		// methods marked @JavascriptInterface are callable.
		webView.addJavascriptInterface(new JsBridge(), "android");
		// The first link request runs only after both WebView clients are set.
		handleAction(1, "");
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void refresh(Object... params)
	{
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// This runs for any request code or result code. Fetching the link again reloads the page
		// with the login parameters that are now available.
		resultReturned = true;
		handleAction(1, "");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.left_layout: // 返回
			// Back behaviour matches onKeyDown: close after a returned result, otherwise go back
			// in web history, and close at the first page.
			if (resultReturned)
			{
				finish();
			} else if (webView.canGoBack())
			{
				webView.goBack();
			} else
			{
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initLayout has to run first because initData and initViews use the views it finds.
		this.initLayout();
		this.initData();
		this.initViews();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// After a returned result, finish() is called and the event still goes to super. A history
		// step returns true so the activity does not also handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && resultReturned)
		{
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Js与原生的交互
	 * 
	 */
	public class JsBridge
	{
		/**
		 * 跳转登录
		 * 
		 */
		@JavascriptInterface
		public void toLogin()
		{
			Intent intent = new Intent();
			intent.putExtra("tag", "webview");
			intent.setClass(DelalllotteryWebActy.this, LoginAty.class);
			// Request code 10 is not checked by onActivityResult; any return triggers a reload.
			startActivityForResult(intent, 10);
		}
		 // 跳转抽奖
		@JavascriptInterface
		public void toLottery(){
			Intent intent = new Intent();
			intent.setClass(DelalllotteryWebActy.this, LotteryAty.class);
			startActivity(intent);
		}
	}

	private class ViewClient extends WebViewClient
	{

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// http and https links stay in this WebView. Other schemes go to the system through
			// ACTION_VIEW. If no app can take them, nothing happens, and returning true stops the
			// WebView from loading them.
			if (url.startsWith("http:") || url.startsWith("https:"))
			{
				view.loadUrl(url);
				return false;
			}
			// Otherwise allow the OS to handle it
			else
			{
				try
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} catch (ActivityNotFoundException ex)
				{
				}
				return true;
			}
		}
	}

	private class ChromeClient extends WebChromeClient
	{
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		{
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
		{
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public void onReceivedTitle(WebView view, String title)
		{
			super.onReceivedTitle(view, title);
			// An empty page title falls back to defaultTitle, which is an empty string here.
			if (!TextUtils.isEmpty(title))
			{
				centerTitle.setText(title);
			} else
			{
				centerTitle.setText(defaultTitle);
			}
		}

	}

}
