/*
 * Supports a WebView client's URL handling. launchUrl hands a URL to another app through
 * ACTION_VIEW, and recordUrl stores the current URL along with its redirect_url query value. The
 * checks compare schemes or prefixes without regard to case. isRedirectUrl compares against the
 * value saved by the latest recordUrl call, so recordUrl must run first.
 */
package com.welmenia.oilthankhd.web;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

public class WebNavigationHandler {
    private String launchedUrl;
    private String currentUrl;
    private String redirectUrl;

    public boolean isInterceptEnabled()
    {
        // Always false.
        return false;
    }

    public boolean launchUrl(WebView webView, String url)
    {
        boolean success = true;
        launchedUrl = url;

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // If no app can handle the URL, the exception is caught and the method returns false.
            webView.getContext().startActivity(intent);
        }
        catch (Exception e) {
            success = false;
        }

        return success;
    }

    public boolean recordUrl(String url)
    {
        currentUrl = url;
        redirectUrl = parseRedirectUrl(url);

        // Always false, after the URL has been stored.
        return false;
    }

    public boolean isWeixinScheme(String url) {
        boolean result = false;

        if (!TextUtils.isEmpty(url)) {
            url = url.toLowerCase();
            result = url.startsWith("weixin://");
        }

        return result;
    }

    public static boolean isWeChatPayUrl(String url) {
        boolean result = false;

        if (!TextUtils.isEmpty(url)) {
            url = url.toLowerCase();
            result = url.startsWith("https://wx.tenpay.com");
        }

        return result;
    }

    public boolean isRedirectUrl(String url) {
        boolean result = false;

        if (!TextUtils.isEmpty(url)) {
            // While no redirect URL has been recorded, redirectUrl is null and this is false.
            result = url.equalsIgnoreCase(redirectUrl);
        }

        return result;
    }

    private String parseRedirectUrl(String url) {
        String result = null;

        try {
            Uri uri = Uri.parse(url);
            result = uri.getQueryParameter("redirect_url");
        }
        catch (Exception e) {
        }

        return result;
    }

}
