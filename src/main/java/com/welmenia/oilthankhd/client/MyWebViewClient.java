/*
 * Routes WebView navigation for the app. Empty or unparsable URLs are consumed without loading.
 * Payment-app schemes and other non-network URLs are passed to other apps through ACTION_VIEW
 * intents. Network URLs go through a WebNavigationHandler: a WeChat-pay URL creates one, and the
 * next network URL consults it and then discards it. The view is disabled while a page loads and
 * enabled again when it finishes.
 */
package com.welmenia.oilthankhd.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmenia.oilthankhd.web.WebNavigationHandler;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.frame.utils.LogUtils;

public class MyWebViewClient extends WebViewClient {

	private Context context;
	/**
	 * Non-null only between a WeChat-pay URL and the next network URL or WeChat scheme. It is the
	 * only state shared between calls to shouldOverrideUrlLoading.
	 */
	private WebNavigationHandler navigationHandler;
	

	public MyWebViewClient(Context context) {
		this.context = context;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {//override:重写，覆盖
		// Returning true tells the WebView the app has taken the URL, so nothing loads.
		if (TextUtils.isEmpty(url)) {
			return true;
		}

		Uri uri = null;
		try {
			uri = Uri.parse(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (uri == null) {
			return true;
		}

		// If sceme is upwrp://, then open with other third party application
		if (url.startsWith("upwrp://")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// Uses the constructor's context rather than the view's. If no app can start, the
				// failure is only printed and the URL is still consumed.
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		// If alipay,handle by ailpay client
		if (url.startsWith("alipays:") || url.startsWith("alipay")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				view.getContext().startActivity(intent);
			} catch (Exception e) {
				// startActivity throws when no installed app handles the alipay URL, so the user
				// gets an install prompt instead.
				ToastUtils.showToast(view.getContext(), "未检测到支付宝客户端，请安装后重试。");
			}
			return true;
		}

		// Any URL that is not http or https ends here. A WeChat scheme goes to the pending handler
		// only if a WeChat-pay URL created one earlier; otherwise it is offered to other apps like
		// the schemes above.
		if (!URLUtil.isNetworkUrl(url)) {
			if (navigationHandler != null && navigationHandler.isWeixinScheme(url)) {
				navigationHandler.launchUrl(view, url);
				return true;
			}

			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				view.getContext().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}
			return true;
		}

		// Example: a WeChat-pay page gets a fresh handler, and recordUrl decides whether the
		// WebView loads it. If the next URL counts as its redirect, the interception flag decides
		// instead. Either way the handler is dropped after that one step.
		if (WebNavigationHandler.isWeChatPayUrl(url)) {
			navigationHandler = new WebNavigationHandler();
			return navigationHandler.recordUrl(url);
		} else {

			if (navigationHandler != null) {
				if (navigationHandler.isRedirectUrl(url)) {
					boolean handled = navigationHandler.isInterceptEnabled();
					navigationHandler = null;
					return handled;
				} else {
					navigationHandler = null;
				}
			}

			// The default returns false, so the WebView loads the URL itself.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancelling stops the load of any page whose certificate check failed.
		handler.cancel();
		super.onReceivedSslError(view, handler, error);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap arg2) {
		try {
			LogUtils.debug("0000", "--------onPageStarted---------");
			if (view != null) {
				// The view stays disabled until onPageFinished enables it again.
				view.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPageStarted(view, url,arg2);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		try {
			LogUtils.debug("0000", "--------onPageFinished---------");
			LogUtils.debug("0000", " --当前页面地址：-- " + "Url = "+ url);
			if (view != null) {
				view.setEnabled(true);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
