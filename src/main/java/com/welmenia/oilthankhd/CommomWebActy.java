/*
 * Hosts a WebView that opens the URL from the "goToUrl" intent extra after appending the user's
 * customerId, sign, a source tag, an Android flag and the app version name. initData configures
 * the WebView, installs a script bridge named "android", a download listener, a page client and a
 * chrome client, then makes the first load. A page can call toLogin, which either starts LoginAty
 * for a result or reloads at once. Both paths end in reloadPendingUrl, which prefers the URL
 * stored by the bridge over the original one. Back navigation walks WebView history before
 * closing, and closing removes the "isReq" entry from mShareFileUtils.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.ComInfoBean;
import com.welmenia.oilthankhd.tools.CommonUtils;
import com.frame.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 公共的 webView 展示界面
 */
public class CommomWebActy extends BaseActivity {
    private TextView centerTitle;
    private TextView leftTitle;
    private ImageView leftImage;
    private RelativeLayout leftLayout;
    private WebView webView;
    /**
     * URL read from the launching intent; reloadPendingUrl falls back to it when the bridge has
     * stored nothing.
     */
    private String goToUrl;
    /**
     * Set only by JsBridge.toLogin and never reset, so every later reload decodes and loads the
     * last URL a page passed in.
     */
    private String pendingUrl;
    /**
     * Public so other code can set it; onReceivedTitle shows it when a page reports an empty
     * title.
     */
    public String defaultTitle;



    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.acty_common_web, null);
    }

    @Override
    protected void handleAction(int what, String... values) {
    }

    /**
     * 追加用户参数后加载页面
     *
     * @param url 微信授权活动地址
     */
    public void loadWechatAuthUrl(String url) {
        LogUtils.debug("0000", "微信授权活动 ---" + url);
        // A null or empty URL loads nothing and leaves the WebView as it was.
        if (TextUtils.isEmpty(url)){
            return;
        }
        ComInfoBean bean = getComInfo();
        String customerId = bean.getCustomerId();
        String sign = bean.getSign();
        String version = CommonUtils.getVersionName();
        if (url.contains("customerId=")){
            url = url.replace("customerId=","");

        }
        // Picks the separator so the query stays valid: "a?x=1" becomes "a?x=1&customerId=…",
        // while "a" becomes "a?customerId=…".
        if (url.contains("?")){
            url += "&";
        }else {
            url += "?";
        }
        // Parameters are appended in a fixed order: customerId, source=mobile, sign, isAndroid=1,
        // then version.
        url = url + "customerId=" + customerId + "&source=mobile" + "&sign=" + sign + "&isAndroid=1&version="
            + version;

        LogUtils.debug("0000",url);
        webView.loadUrl(url);
    }


    @Override
    protected void initViews() {
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftImage = (ImageView) findViewById(R.id.left_image);
        centerTitle = (TextView) findViewById(R.id.center_title);
        webView = (WebView) findViewById(R.id.common_wv);
    }

    @Override
    protected void initLayout() {
        leftLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        leftTitle.setVisibility(View.VISIBLE);
        leftImage.setImageResource(R.drawable.back_icon);
        // Kept in a field so reloadPendingUrl can fall back to it after a login round trip.
        goToUrl = getIntent().getStringExtra("goToUrl");
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // JavaScript must be on for pages to reach the JsBridge methods registered below.
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        // Pages are always fetched from the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadsImagesAutomatically(true);


        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setTextZoom(100);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Mixed-content mode exists only from Lollipop (API 21), hence the check; it lets an https
        // page load http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.requestFocusFromTouch();
        // Exposed to page scripts as window.android, so a page calls android.toLogin(url),
        // android.openUpdateApp(url) or android.openAppPage(a, b).
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setDownloadListener(new ExternalDownloadListener());
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomChromeClient());
        // Must come after the clients and bridge are set, or the first page would load without
        // them.
        loadWechatAuthUrl(goToUrl);
    }

    /**
     * WebView invokes these methods on its own background thread, not the UI thread, so any
     * WebView work must be posted back, as toLogin does.
     */
    public class JsBridge {
        @JavascriptInterface
        public void toLogin(String url) {
            // When logged out, remember the URL and start LoginAty with request code 1001;
            // onActivityResult reloads only if isLogin then reports true.
            if (!CommomWebActy.this.isLogin()) {
                Intent intent = new Intent();
                CommomWebActy.this.pendingUrl = url;
                intent.putExtra("tag", "webview");
                intent.setClass(CommomWebActy.this, LoginAty.class);
                startActivityForResult(intent, 1001);
            } else {
                CommomWebActy.this.pendingUrl = url;
                // loadUrl must run on the UI thread, so the reload is posted instead of being
                // called from the bridge thread.
                CommomWebActy.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reloadPendingUrl();
                    }
                });
            }
        }

        @JavascriptInterface
        public void openUpdateApp(String updateUrl) {
            if (TextUtils.isEmpty(updateUrl)) {
                return;
            }
            openUpgradePage(updateUrl);

        }

        @JavascriptInterface
        public void openAppPage(String setIn, String goTo) {
            if (TextUtils.isEmpty(setIn)) {
                return;
            }
            // Hands both arguments to junpToPage with "1" as its first argument, then closes this
            // page.
            junpToPage("1", setIn, goTo);
            CommomWebActy.this.finish();

        }
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            LogUtils.debug("0000","微信授权活动 ---004");
        }



        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            LogUtils.debug("0000","微信授权活动 ---****000000");
            String url;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                url = request.getUrl().toString();
            } else {
                url = request.toString();
            }
            // Loading every navigation into this same WebView and returning true keeps links
            // inside the app instead of handing them to a browser.
            webView.loadUrl(url);
            return true;
        }
    }

    private class CustomChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsAlert(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsConfirm(webView, s, s1, jsResult);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // The page's own title wins; an empty one falls back to defaultTitle.
            if (!TextUtils.isEmpty(title)) {
                centerTitle.setText(title);
            } else {
                centerTitle.setText(defaultTitle);
            }
        }
    }

    /**
     * Downloads are not fetched in-app: the URL goes out as an ACTION_VIEW intent for another app
     * to handle, and the user agent, disposition, MIME type and length are ignored.
     */
    private class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
            Uri uri = Uri.parse(s);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Stops the load, turns off JavaScript and drops history and child views before destroy; any
     * Throwable from destroy is swallowed so onDestroy still reaches its remaining step.
     */
    public void destroyWebView(){
        if (webView!=null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) { }
    }
    }




    private void openUpgradePage(String url) {
        Intent intent = new Intent();
        // The target page reads the address from the "url" extra.
        intent.putExtra("url", url);
        intent.setClass(this, UpgradeVersionActivity.class);
        startActivity(intent);
    }

    public void reloadPendingUrl() {
        if (!TextUtils.isEmpty(pendingUrl)) {
            try {
                // The bridge URL arrives percent-encoded, so it is decoded before parameters are
                // appended: "a%3Fx%3D1" becomes "a?x=1" and then gets "&customerId=…".
                String url = URLDecoder.decode(pendingUrl, "utf-8");
                loadWechatAuthUrl(url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            loadWechatAuthUrl(goToUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any returning activity, not only request 1001; a cancelled login leaves the
        // current page as it is.
        if (isLogin()) {
            reloadPendingUrl();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.left_layout:
                // The title bar's back area steps through WebView history first and closes the
                // page only when there is nothing to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    mShareFileUtils.remove("isReq");
                    LogUtils.debug("000","finish");
                    finish();
                }
                break;
        }
    }

    @Override
    public void refresh(Object... values) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData needs the views found first, and it starts the load before initLayout attaches
        // the click listener.
        initViews();
        initData();
        initLayout();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug("0000","微信授权活动 ---web销毁执行");
        // Tears down the WebView, then removes "isReq", which PrepareToActivity reads in onResume.
        destroyWebView();
        mShareFileUtils.remove("isReq");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, mirroring the left_layout handling in onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            }else {
                mShareFileUtils.remove("isReq");
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onPause(){
       super.onPause();
        LogUtils.debug("0000","微信授权活动 ---这个web现在 不显示执行");
       // Pausing the WebView suspends its work, such as animations and timers, while the page is
       // hidden; onResume reverses it.
       webView.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug("0000","微信授权活动 ---这个web现在显示执行");
        webView.onResume();
    }


}
