/*
 * Shows the privacy clause in an embedded WebView. initData configures the WebView, attaches the
 * page and chrome clients, then asks the server for the clause's address. fetchUrl builds the
 * request from two string resources; when the JSON reply has response "0", it passes the link to
 * loadLink, which adds a source=mobile query parameter and loads it. The chrome client copies page
 * titles into the header. Both the header's back area and the hardware Back key step back through
 * WebView history before they close the screen.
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
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.RescuesBean;
import com.welmenia.oilthankhd.tools.HttpUtils;
import com.frame.json.JsonWrapper;

public class SplashPrivacyActy extends BaseActivity {

    private TextView leftTitleView, centerTitleView;
    private RelativeLayout leftLayout;
    private ImageView leftImg;
    /**
     * Header text shown when a loaded page reports an empty title.
     */
    public String title;
    /**
     * WebView that displays the clause; it is looked up in initLayout and used by every later
     * step.
     */
    private WebView delall_lottey_wv;

    @Override
    protected void handleAction(int actionType, String... args) {
    }

    @Override
    public void refresh(Object... args) {
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_articles_project_web_acty, null);
    }

    @Override
    protected void initLayout() {
        leftTitleView = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftImg = (ImageView) findViewById(R.id.left_image);
        centerTitleView = (TextView) findViewById(R.id.center_title);
        delall_lottey_wv = (WebView) findViewById(R.id.delall_lottey_wv);
    }

    @Override
    protected void initViews() {
        leftLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        leftTitleView.setVisibility(View.VISIBLE);
        leftImg.setImageResource(R.drawable.back_icon);

        // JavaScript and DOM storage are enabled so script-driven pages render. LOAD_NO_CACHE
        // makes each visit fetch fresh content, and text zoom is pinned at 100 percent so the
        // system font size does not rescale the page.
        WebSettings settings = delall_lottey_wv.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setTextZoom(100);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadsImagesAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // setMixedContentMode exists only from API 21. MIXED_CONTENT_ALWAYS_ALLOW lets an https
        // page load http resources.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Both clients are attached before the fetch, so the page later loaded from its reply
        // already uses them.
        delall_lottey_wv.setWebChromeClient(new PrivacyChromeClient());
        delall_lottey_wv.setWebViewClient(new PrivacyWebClient());

        // 加载隐私条款
        fetchUrl(getString(R.string.privacy_clause_android));

    }

    /**
     * Leaves JavaScript alert and confirm dialogs to the default handling and mirrors each page
     * title into the header.
     */
    private class PrivacyChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // 处理JavaScript 警告
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // JavaScript 确认
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // 页面标题
            super.onReceivedTitle(view, title);
            // A non-empty page title wins; an empty or null one makes the header fall back to the
            // activity's title field.
            if (!TextUtils.isEmpty(title)) {
                centerTitleView.setText(title);
            } else {
                centerTitleView.setText(SplashPrivacyActy.this.title);
            }
        }

    }

    /**
     * Decides which links stay inside the WebView and which are handed to other apps.
     */
    private class PrivacyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any scheme other than http or https, such as tel: or mailto:, goes to the system as
            // an ACTION_VIEW intent. If no app can open it, the exception is ignored. Returning
            // true keeps the WebView from trying to load it.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // Do nothing
                }
                return true;
            }

            // Web links load in this same WebView, so each new page joins its back history.
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * 获取服务器返回的页面地址
     *
     * @param urlSuffix 接口路径
     */
    private void fetchUrl(String urlSuffix) {

        // The request address is the severIP resource with the given path appended as plain string
        // concatenation, so no separator is inserted between them.
        String url = getString(R.string.severIP) + urlSuffix;
        HttpUtils.get(url, new HttpUtils.ResponseCallback<String>() {

            // A failed request takes no action, so the WebView keeps whatever it showed before.
            @Override
            public void onFailure2(Exception e) {
            }

            @Override
            public void onSuccess(String responseJSON) {
                try {
                    // Only the response field decides the outcome: the link is loaded when it
                    // equals the string "0". Any other value leaves the page unloaded, and so does
                    // a parsing exception, which is printed.
                    RescuesBean bean = new RescuesBean();
                    JsonWrapper object = new JsonWrapper(responseJSON);
                    bean.result = object.optString("result");
                    bean.response = object.optString("response");
                    bean.link = object.optString("link");
                    String response = bean.response;
                    // 地址返回
                    if ("0".equals(response)) {
                        loadLink(bean.link);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 加载远程链接
     *
     * @param link 链接地址
     */
    private void loadLink(String link) {

        try {
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(link)) {
                if (link.contains("?")) {
                    sb.append(link).append("&source=mobile");
                } else {
                    sb.append(link).append("?source=mobile");
                }
            }

            String url = sb.toString();
            delall_lottey_wv.loadUrl(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks back through the WebView's history. Only when there is none does it
        // finish the activity, and the event is still passed to the base class. Other keys go
        // straight to the base class.
        if (delall_lottey_wv != null && keyCode == KeyEvent.KEYCODE_BACK && delall_lottey_wv.canGoBack()) {
            delall_lottey_wv.goBack();
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before initData configures them, and the click listener is attached
        // last.
        initLayout();
        initData();
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                // The header's back area behaves like the Back key: it goes back one page if the
                // WebView can, and otherwise closes the screen.
                if (delall_lottey_wv.canGoBack()) {
                    delall_lottey_wv.goBack();
                    return;
                }
                finish();
                break;
        }
    }
}
