/*
 * Hosts a web page in a WebView. The page URL, an open type and a fallback title come from intent
 * extras. Before loading, it appends source, platform, version and, depending on the open type,
 * sign and customer parameters. Pages reach the app through a bridge named "android": toLogin
 * either opens login for a result or reloads a pending URL, and onActivityResult reloads once
 * login has succeeded. Back navigation inside the page uses WebView history, and leaving always
 * opens GuidPageFraAty.
 */
package com.welmenia.oilthankhd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.welmenia.oilthankhd.bean.ComInfoBean;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 欢迎页面
 */
public class WelUrlAcativity extends BaseActivity {

    private RelativeLayout titleLayout;
    private String goToUrl;

    private TextView titleView ;
    private ImageView backButton;
    private WebView webView;
    private String openType;

    /**
     * Compared against the WebView's current URL by the title-bar click handler; when they match,
     * it leaves instead of going back.
     */
    private String defaultUrl = "http://promo.example:9000/bigPackage/bigPackage.html?shopid=20001&cmpid=iBanner-partner-bigPackage";
    private String placeholderUrl="";

    /**
     * Set by toLogin and never cleared, so every later reload prefers it over goToUrl.
     */
    private String pendingUrl;

    private String pageTitle;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only if the user is now logged in; a cancelled login leaves the current page as
        // it is.
        if (isLogin()){
            loadPendingUrl();
        }
    }

    /**
     * Bridge methods run on a WebView background thread, which is why the logged-in path hands
     * loadPendingUrl to runOnUiThread. Either path first stores the URL in pendingUrl.
     */
    public class JsBridge{
        @JavascriptInterface
        public void toLogin(String url){
            if (!isLogin()){
                Intent intent = new Intent();
                intent.putExtra("tag", "webview");
                pendingUrl = url;
                intent.setClass(WelUrlAcativity.this, LoginAty.class);
                // Request code 1001 is not checked in onActivityResult; any returning result
                // triggers the login check.
                startActivityForResult(intent, 1001);
            }else {
                pendingUrl = url;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadPendingUrl();
                    }
                });

            }
        }

        @JavascriptInterface
        public String checkVersion(){
            return AnalyticsUtils.getVersionName();
        }
    }

    private void loadUrlWithParams(String url){
        try{
            if (!TextUtils.isEmpty(url)) {

                String version = AnalyticsUtils.getVersionName();

                String codeId = "";
                String customerId = "";

                String sign = "";

                StringBuilder stringBuilder = new StringBuilder();

                // The "login" type takes customer id and sign from getComInfo, "no_login" signs
                // the stored customerid plus codeid (an empty sign when codeid is empty), and any
                // other or missing type adds no sign.
                if (!TextUtils.isEmpty(openType) && TextUtils.equals(openType, "login")){
                    ComInfoBean comInfoBean = getComInfo();
                    stringBuilder.append("customerId=").append(comInfoBean.getCustomerId())
                    .append("&source=mobile").append("&sign=").append(comInfoBean.getSign()).append("&isAndroid=1&version=");
                }else {

                    if (!TextUtils.isEmpty(openType) && TextUtils.equals(openType, "no_login")){

                        codeId = mShareFileUtils.getString("codeid","");

                        customerId = mShareFileUtils.getString("customerid","");

                        if (!TextUtils.isEmpty(codeId)){

                            sign = SignUtils.sign(customerId+codeId);

                        }

                        stringBuilder.append("source=mobile").append("&sign=").append(sign).append("&isAndroid=1&version=");

                    }else {

                        stringBuilder.append("source=mobile").append("&isAndroid=1&version=");
                    }
                }

                stringBuilder.append(version);

                // Picks the separator so parameters extend an existing query. For example, a URL
                // without '?' and no open type ends with "?source=mobile&isAndroid=1&version="
                // followed by the version name.
                if (url.contains("?")){
                    url = url+"&";
                }else {
                    url=url+"?";
                }

                url=url+stringBuilder;

                webView.loadUrl(url);

                // History is cleared 1000 ms after the load starts, so canGoBack in the title-bar
                // handler only counts pages visited after this load.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearHistory();
                    }
                }, 1000);


            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void loadPendingUrl(){
        if (!TextUtils.isEmpty(pendingUrl)){
            try {
                // The URL handed over by the page is URL-decoded as UTF-8 before parameters are
                // added; decoding errors are logged and nothing loads.
                loadUrlWithParams(URLDecoder.decode(pendingUrl,"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else {
            loadUrlWithParams(goToUrl);
        }
    }

    @Override
    public void refresh(Object... param) {

    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_wel_url_acativity, null);
    }

    @Override
    protected void initLayout() {
        titleLayout = (RelativeLayout) findViewById(R.id.left_layout);
        titleView = (TextView) findViewById(R.id.center_title);
        backButton = (ImageView)findViewById(R.id.left_image);
        webView = (WebView) findViewById(R.id.wel_show_banner_web);
    }

    @Override
    protected void initViews() {
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new PageClient());
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal "" turns a null URL into the string "null", so the comparison never
                // sees null. Both remaining branches open the guide page and finish.
                if(webView.canGoBack()&&!TextUtils.equals(webView.getUrl()+"",defaultUrl)){
                    webView.goBack();
                }else{
                    if (TextUtils.equals(webView.getUrl()+"",defaultUrl)){
                        startActivity(new Intent(WelUrlAcativity.this, GuidPageFraAty.class));
                    }else {

                        startActivity(new Intent(WelUrlAcativity.this, GuidPageFraAty.class));

                    }

                    finish();
                }
            }
        });
    }

    @Override
    protected void handleAction(int function, String... param) {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The launching intent must carry extras, because getExtras() is dereferenced with no null
        // check.
        goToUrl=intent.getExtras().getString("goToUrl");
        openType=intent.getExtras().getString("TYPE_OF");
        pageTitle = intent.getExtras().getString("title");

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode (true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭 webview 中缓存
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setAppCacheEnabled(true);
        // 开启DOM storage API功能
        webSettings.setDomStorageEnabled(true);

        webSettings.setUseWideViewPort(true); // 设置页面自适应
        webSettings.setBuiltInZoomControls(true);  // 启用内置缩放控件
        webSettings.setTextZoom(100); // 防止网页字体变大
        webSettings.setSupportZoom(true);

        // Mixed-content mode exists from Lollipop on, where the page may load http resources over
        // https.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The bridge is registered before the first load, so scripts on that page can already call
        // it as "android".
        webView.addJavascriptInterface(new JsBridge(),"android");
        loadUrlWithParams(goToUrl);
        backButton.setBackgroundResource(R.drawable.back_icon);
    }

    public void clearWebView() {
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank"); // clearView() should be changed to loadUrl("about:blank"), since clearView() is deprecated
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData loads the page before initViews installs the clients and the title-bar
        // listener.
        initLayout();
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears history and cache and loads a blank page after the base class's destroy handling.
        clearWebView();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key skips WebView history and always opens the guide page. False is returned
        // for every key, so the event is never marked as consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(this, GuidPageFraAty.class));
            finish();
        }
        return false;
    }

    private class PageClient extends WebViewClient{

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 处理非http和https协议的链接
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // 不做任何处理
                }
                return true;
            } else {
                // http and https links are loaded into the same view again, and false is returned.
                view.loadUrl(url);
                return false;
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try{
                String title = view.getTitle();
                if(!TextUtils.isEmpty(title)){
                    // A page title containing "com" is replaced by the intent's title extra; an
                    // empty title leaves the header unchanged.
                    if(title.contains("com")){
                        titleView.setText(pageTitle);
                    }else{
                        titleView.setText(title);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

}
