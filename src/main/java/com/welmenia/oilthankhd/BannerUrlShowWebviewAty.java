/*
 * Shows a web page named in the intent extras inside a WebView, adding query parameters that
 * depend on the "TYPE_OF" extra. onCreate runs initLayout, initViews and initData in that order,
 * so the view fields are bound before the clients and settings use them. initData ends by loading
 * the "goToUrl" extra through loadUrl. Page script reaches JsBridge under the name "android":
 * toLogin stores the requested URL in pendingUrl, then either opens LoginAty or reloads at once,
 * and onActivityResult reloads through reloadUrl once the user is logged in. The back key and the
 * header back button step back through WebView history before closing the screen.
 */
package com.welmenia.oilthankhd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BannerUrlShowWebviewAty extends BaseActivity {
    private RelativeLayout leftLayout;
    private TextView centerTitle;
    private ImageView leftImage;
    private WebView webView;
    private MyApplication app;
    private String goToUrl;
    private String title;
    private String type;
    /**
     * Starts empty, so the Base64 step in loadUrl encodes an empty string when no card id is
     * stored; once set it keeps its value for later loads.
     */
    private String customerInfo = "";
    /**
     * Last full URL handed to the WebView, with the extra query parameters already appended.
     */
    private String currentUrl;
    /**
     * URL passed in from page script through toLogin; reloadUrl URL-decodes it as UTF-8 before
     * loading and prefers it over goToUrl.
     */
    private String pendingUrl;//待处理的URL

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_banner_url_show_webview_aty, null);
    }

    @Override
    protected void handleAction(int action, String... params) {

    }

    @Override
    protected void initLayout() {
        webView = (WebView) findViewById(R.id.show_banner_url);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        centerTitle = (TextView) findViewById(R.id.center_title);
        leftImage = (ImageView) findViewById(R.id.left_image);
    }

    @Override
    protected void initViews() {
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new PageWebViewClient());
        // Goes back one page in web history if there is one, otherwise closes the screen, the same
        // rule onKeyDown uses for the back key.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    protected void initData() {
        leftImage.setBackgroundResource(R.drawable.back_icon);
        final Intent intent = getIntent();
        app = ((MyApplication) this.getApplication());
        // The intent must carry an extras bundle; all three values are read from it without a null
        // check.
        goToUrl = intent.getExtras().getString("goToUrl");
        type = intent.getExtras().getString("TYPE_OF");
        title = intent.getExtras().getString("title");
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setLoadsImagesAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true); // 开启 DOM storage 功能
        settings.setTextZoom(100);
        webView.requestFocusFromTouch();
        // Exposes JsBridge to page script under the name "android"; this requires the JavaScript
        // setting enabled just above.
        webView.addJavascriptInterface(new JsBridge(), "android");
        loadUrl(goToUrl);
    }


    public void loadUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                String versionName = AnalyticsUtils.getVersionName();
                String sign = "";
                StringBuilder endersb = new StringBuilder();
                if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "login")) {
                    String cardId = mShareFileUtils.getString("cardid", "");
                    String codeId = mShareFileUtils.getString("codeid", "");
                    String customerId = mShareFileUtils.getString("customerid", "");
                    if (!TextUtils.isEmpty(cardId)) {
                        // Drops the first six characters of the card id; a card id shorter than
                        // six throws, the catch below handles it, and nothing is loaded.
                        customerInfo = cardId.substring(6) + customerId;
                    }
                    if (!TextUtils.isEmpty(codeId)) {
                        // The signature is only made when a code id is stored; otherwise "sign="
                        // is sent with an empty value.
                        sign = SignUtils.sign(customerId + codeId);
                    }
                    String encodedInfo = new String(Base64.encode(customerInfo.getBytes(), Base64.DEFAULT));
                    endersb.append("customerId=").append(encodedInfo).append("&").append("source=mobile").append("&").append("sign=").append(sign).append("&").append("isAndroid=1&version=");
                } else if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "no_login")) {
                    String codeId = mShareFileUtils.getString("codeid", "");
                    String customerId = mShareFileUtils.getString("customerid", "");
                    if (!TextUtils.isEmpty(codeId)) {
                        sign = SignUtils.sign(customerId + codeId);
                    }
                    endersb.append("source=mobile").append("&").append("sign=").append(sign).append("&").append("isAndroid=1&version=");
                } else {
                    endersb.append("source=mobile").append("&").append("isAndroid=1&version=");
                }
                endersb.append(versionName);
                String baseSb = "";
                if (url.contains("?")) {
                    baseSb = new StringBuilder().append(url).append("&").toString();
                } else {
                    baseSb = new StringBuilder().append(url).append("?").toString();
                }
                String finalsb = new StringBuilder().append(baseSb).append(endersb).toString();
                currentUrl = finalsb;
                webView.loadUrl(finalsb);
                // History is cleared one second after the load starts, so back navigation after a
                // reload does not return to pages shown earlier.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearHistory();
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from onDestroy; loading about:blank after clearing cache and history leaves the WebView
     * on an empty page.
     */
    public void clearWebView() {
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
        }
    }

    /**
     * 刷新
     */
    public void reloadUrl() {
        // pendingUrl is never reset here, so once page script has set it every later reload loads
        // that URL instead of goToUrl.
        if (!TextUtils.isEmpty(pendingUrl)) {
            try {
                String decode = URLDecoder.decode(pendingUrl, "utf-8");
                loadUrl(decode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            loadUrl(goToUrl);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void refresh(Object... params) {

    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // A page title containing "com", such as a bare host name, is replaced by the
                // title extra; an empty title leaves the header text unchanged.
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    if (title.contains("com")) {
                        centerTitle.setText(BannerUrlShowWebviewAty.this.title);
                    } else {
                        centerTitle.setText(title);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links are loaded in this same WebView; any other scheme is handed to
            // an external app with ACTION_VIEW, and the link is silently dropped when no app can
            // open it.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                return false;
            }
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException ex){
            }
            return true;
        }

    }

    /**
     * 供JS调用
     */
    public class JsBridge {
        /**
         * 检查APP的版本号
         */
        @JavascriptInterface
        public String checkVersion() {
            // Returns the same version name that loadUrl appends as the "version" parameter.
            return AnalyticsUtils.getVersionName();
        }

        /**
         * Bridge calls arrive off the main thread, which is why the reload below is posted with
         * runOnUiThread. When logged out the URL is kept and LoginAty opens with request code
         * 1001; onActivityResult then reloads it.
         */
        @JavascriptInterface
        public void toLogin(String url) {
            if (!isLogin()) {
                Intent intent = new Intent();
                intent.putExtra("tag", "webview");
                pendingUrl=url;
                intent.setClass(BannerUrlShowWebviewAty.this, LoginAty.class);
                startActivityForResult(intent, 1001);
            } else {
                pendingUrl=url;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reloadUrl();
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isLogin()) {
            reloadUrl();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history first and only reaches the default handling, which closes
        // the screen, once there is no page to return to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearWebView();
    }
}
