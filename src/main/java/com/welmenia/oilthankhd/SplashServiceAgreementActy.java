/*
 * Shows the user service agreement in an embedded WebView, following the same sequence as the
 * privacy screen with its own layout and WebView id. initData sets up the WebView and its clients,
 * then requests the agreement's address from the server. A reply whose response field is "0" has
 * its link tagged with source=mobile and loaded. Page titles fill the header, and Back or the
 * header's back area step back through history before the screen closes.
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

public class SplashServiceAgreementActy extends BaseActivity {
    private TextView leftTitleView, centerTitleView;
    private RelativeLayout leftLayout;
    private ImageView leftImg;
    /**
     * Fallback header text used when a page delivers an empty title.
     */
    public String title;
    /**
     * WebView bound to service_agreement_wv; every later step depends on this lookup in
     * initLayout.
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
        return getLayoutInflater().inflate(R.layout.activity_service_agreement_acty, null);
    }

    @Override
    protected void initLayout() {
        leftTitleView = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftImg = (ImageView) findViewById(R.id.left_image);
        centerTitleView = (TextView) findViewById(R.id.center_title);
        delall_lottey_wv = (WebView) findViewById(R.id.service_agreement_wv);
    }

    @Override
    protected void initViews() {
        leftLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        leftTitleView.setVisibility(View.VISIBLE);
        leftImg.setImageResource(R.drawable.back_icon);
        // Scripts and DOM storage are turned on for dynamic pages. Cache is bypassed so the
        // current agreement is always fetched, and text zoom is held at 100 percent regardless of
        // the system font size.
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
        // setMixedContentMode is available only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The clients are installed before the fetch starts, so the page loaded from the reply is
        // handled by them.
        delall_lottey_wv.setWebChromeClient(new AgreementChromeClient());
        delall_lottey_wv.setWebViewClient(new AgreementWebClient());

        // 加载用户服务协议
        fetchUrl(getString(R.string.service_agreement));

    }

    /**
     * Keeps http and https navigation in the WebView and hands other schemes to the system.
     */
    private class AgreementWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For a scheme such as tel: or mailto:, the link is offered to other apps through
            // ACTION_VIEW. A missing handler is silently ignored, and true is returned so the
            // WebView does not attempt the load itself.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // Do nothing
                }
                return true;
            }

            // Web links reload in this WebView, which adds them to its back history.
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
     * Uses the default alert and confirm behaviour and copies each page title to the header.
     */
    private class AgreementChromeClient extends WebChromeClient {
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
            // A non-empty page title is shown; otherwise the header uses the activity's title
            // field.
            if (!TextUtils.isEmpty(title)) {
                centerTitleView.setText(title);
            } else {
                centerTitleView.setText(SplashServiceAgreementActy.this.title);
            }
        }

    }

    /**
     * 获取服务器返回的页面地址
     *
     * @param urlSuffix 接口路径
     */
    private void fetchUrl(String urlSuffix) {

        // Concatenates the severIP resource with the given path to form the request address.
        String url = getString(R.string.severIP) + urlSuffix;
        HttpUtils.get(url, new HttpUtils.ResponseCallback<String>() {

            // Nothing happens on failure, so the WebView stays as it was.
            @Override
            public void onFailure2(Exception e) {
            }

            @Override
            public void onSuccess(String responseJSON) {
                try {
                    // The link is loaded only when the response field equals "0". Other codes do
                    // nothing, and parsing exceptions are printed and swallowed.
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
        // Back goes back in WebView history while there is history. Once there is none, Back
        // finishes the activity and still passes the event on. Any other key goes directly to the
        // base class.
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
        // Views are looked up first, configured in initData, and given their listener last.
        initLayout();
        initData();
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                // Same rule as the Back key: step back a page when possible, otherwise finish.
                if (delall_lottey_wv.canGoBack()) {
                    delall_lottey_wv.goBack();
                    return;
                }
                finish();
                break;
        }
    }
}
