/*
 * Displays an announcement page from the "url" extra under a fixed title, and keeps all link
 * navigation inside the WebView. readIntentExtras tags the URL with source=mobile, and initData
 * loads it. When an "isCustomer" extra is present, initData also writes static PageMode state that
 * outlives this screen. The back key walks the page history, and the back text calls backPage.
 */
package com.welmenia.oilthankhd;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welmenia.oilthankhd.page.PageMode;

public class WebNoGroupAty extends BaseActivity {

    private String pageUrl;
    private String isCustomer;
    private String pageTitle;
    private TextView titleText;
    private WebView webView;
    private TextView backText;

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.webnogroup, null);
    }

    @Override
    protected void handleAction(int what, String... result) {

    }

    private void readIntentExtras() {
        pageTitle = getIntent().getStringExtra("title");
        pageUrl = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(pageUrl)) {
            pageUrl = pageUrl.contains("?")?(pageUrl+"&source=mobile"):(pageUrl+"?source=mobile");
        }
        // Stays null when the extra is absent, which leaves PageMode untouched in initData.
        isCustomer = getIntent().getStringExtra("isCustomer");
    }

    @Override
    protected void initLayout() {
        backText = (TextView) findViewById(R.id.txt_back);
        titleText = (TextView) findViewById(R.id.txt_title);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void initViews() {
        backText.setOnClickListener(this);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {

            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                 // Every link, whatever its scheme, is loaded in this same WebView; returning true
                 // skips the default handling.
                 view.loadUrl(url);
                return true;
            }

            public void onLoadResource(WebView view, String url) {
            }

        });

        webView.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (webView.canGoBack() && KeyEvent.KEYCODE_BACK == keyCode) {
                    // Only the up event navigates. Both events are consumed while history exists,
                    // so the activity does not also react to back.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        webView.goBack(); // goBack()表示返回WebView的上一页面
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    protected void initData() {

        backText.setText(getString(R.string.back));
        titleText.setText("公告详情");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(100);
        webView.setInitialScale(150);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        webView.requestFocus();
        webView.canGoBack(); // 是否可以后退
        webView.loadUrl(pageUrl);
        webView.setKeepScreenOn(true);

        // PageMode fields are static, so mode 2 and the customer flag stay set after this activity
        // is gone, for any code that reads them.
        if (!TextUtils.isEmpty(isCustomer)) {
            PageMode.mode = 2;
            PageMode.customerFlag = isCustomer;
        }
    }

    @Override
    public void refresh(Object... param) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_back:
                backPage();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntentExtras and initLayout must come before initData, which loads pageUrl into
        // webView.
        readIntentExtras();
        initLayout();
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
