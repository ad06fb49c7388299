/*
 * Loads the member policy page in a WebView. On start, initData configures the WebView and asks
 * the server for the policy link. The handler passes a successful reply's link to loadUrl, which
 * adds a source=mobile query parameter before loading. WebClient keeps http and https navigation
 * inside the view and hands other schemes to the system. ChromeClient puts the page title in the
 * header. Both the header back button and the hardware back key step back through the WebView
 * history before closing the screen.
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
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.RescuesBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.frame.utils.NetworkUtils;

/**
 * 会员协议
 */
public class ArticlesProjectWebActy extends BaseActivity {

    private TextView leftTitle;
    private ImageView leftImage;
    private TextView centerTitle;
    /**
     * Fallback header text used when a loaded page reports an empty title.
     */
    public String title;
    private RelativeLayout leftLayout;
    private WebView webView;
    /**
     * Passed as the action argument; the typed request built for action 1 does not take it.
     */
    private String placeholder = "";

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_articles_project_web_acty, null);
    }

    /**
     * Unlike the card list screen, no loading indicator is shown for this request.
     */
    @Override
    protected void handleAction(int actionID, String... str) {
        // 未联网退出方法
        if (NetworkUtils.getNetworkType(this) == 0) {
            return;
        }
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask rt1 = null;
        //获取会员政策信息
        if (actionID == 1) {
            // Builds a request that takes no extra argument for the regulations info endpoint.
            rt1 = RequestFactory.createTypedRequest(
                    this,
                    mShareFileUtils,
                    R.string.regulations_info);
            rt1.requestType = actionID;
        }
        rt1.handler = handler;
        mRequestDataSingleUitls.dispatch(rt1);
    }

    @Override
    protected void initLayout() {
        leftTitle = (TextView) this.findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) this.findViewById(R.id.left_layout);
        leftImage = (ImageView) this.findViewById(R.id.left_image);
        centerTitle = (TextView) this.findViewById(R.id.center_title);
        webView = (WebView) this.findViewById(R.id.delall_lottey_wv);
    }

    @Override
    protected void initViews() {
        leftLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        leftTitle.setVisibility(View.VISIBLE);
        leftImage.setImageResource(R.drawable.back_icon);
        // Wide viewport with overview mode fits a desktop-width page to the screen. Text zoom is
        // fixed at 100% so the system font size does not rescale the page.
        WebSettings webSettings = webView.getSettings();
        //缩小内容以适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //设置可和JS交互
        webSettings.setJavaScriptEnabled(true);
        //支持viewport属性
        webSettings.setUseWideViewPort(true);
        //web页面文字大小变化
        webSettings.setTextZoom(100);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //启用应用缓存
        webSettings.setAppCacheEnabled(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        //设置允许缩放
        webSettings.setSupportZoom(true);

        // 5.0上Webview默认不允许加载Http与Https混合内容，需要设置webview允许其加载混合网络协议内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets pages served over https load http resources on API 21 and later.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Both clients must be set before loadUrl runs, or titles and link handling would fall
        // back to the WebView defaults.
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new WebClient());
        // 申请打开政策信息界面
        handleAction(1, placeholder);
    }

    @Override
    public void refresh(Object... obj) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:// 设置返回
                // Goes back one page if the WebView has history, otherwise closes the screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RequestTask rt1 = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    // 申请打开政策信息界面处理
                    if (1 == rt1.requestType) {
                        // A reply to request type 1 carries the policy page link; it is loaded
                        // only when the response is "0".
                        RescuesBean bean = (RescuesBean) rt1.result;
                        if ("0".equals(bean.response)) {
                            try {
                                loadUrl(bean.link);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                // Failure codes are received but ignored, so the page simply stays blank.
                case 8002:
                    break;
                case 8003:
                    break;
                case 8004:
                    break;
            }
        }
    };

    /**
     * Adds the source marker with the right separator. A link that already has a query, such as
     * one ending in "?id=3", becomes "?id=3&source=mobile". A link with no query gets
     * "?source=mobile" appended.
     */
    private void loadUrl(String url) {
        try {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("?")) {
                    builder.append(url).append("&source=mobile");
                } else {
                    builder.append(url).append("?source=mobile");
                }
            }
            // An empty or null link leaves the builder empty, so an empty string is passed to the
            // WebView.
            String loadUrl = builder.toString();
            webView.loadUrl(loadUrl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initData();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back consumes one WebView history step and returns true so the activity stays open.
        if (webView != null && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no history left, the activity finishes and the key is still passed on to the
            // default handling.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    private class ChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        /**
         * Prefers the title the page reports and falls back to the activity's title field when it
         * is empty.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                centerTitle.setText(title);
            } else {
                centerTitle.setText(ArticlesProjectWebActy.this.title);
            }
        }
    }

    private class WebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Non-web schemes are opened by whatever app handles ACTION_VIEW for them. If no app can,
         * the exception is swallowed. Returning true stops the WebView from trying to load them.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 非http链接交给系统处理
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }

            // http and https links are loaded in this same WebView rather than in an external
            // browser.
            view.loadUrl(url);
            return false;
        }
    }
}
