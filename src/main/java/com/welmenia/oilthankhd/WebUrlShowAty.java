/*
 * Shows a content page from the "url" extra in a WebView that keeps all links in place, with a
 * back button that closes the screen. initData tags the URL with source=mobile, starts loading it,
 * and then applies settings for a single-column, uncached display with zoom. The hardware back key
 * steps through page history before leaving.
 */
package com.welmenia.oilthankhd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WebUrlShowAty extends BaseActivity {

    private WebView webView;
    private RelativeLayout backLayout;
    private TextView titleView;
    private ImageView backImage;



    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.web_url_show, null);
    }

    @Override
    protected void handleAction(int what, String... result) {

    }

    @Override
    protected void initLayout() {

        webView = (WebView)findViewById(R.id.show_url);
        backLayout = (RelativeLayout)findViewById(R.id.left_layout);
        titleView = (TextView) findViewById(R.id.center_title);
        backImage = (ImageView) findViewById(R.id.left_image);

    }

    @Override
    protected void initViews() {

        webView.setWebViewClient(new WebViewClient() {
            // All link navigation stays in this WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    protected void initData() {
        // 得到上一个界面的传进来的Url
        String url = getIntent().getExtras().getString("url");
        url = !TextUtils.isEmpty(url)?(url.contains("?")?(url+"&source=mobile"):(url+"?source=mobile")) : url;
        webView.loadUrl(url);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("内容详情");
        backImage.setBackgroundResource(R.drawable.back_icon);

        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置支持javascript脚本
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        // 设置字体缩放
        webView.getSettings().setTextZoom(100);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);

        webView.requestFocusFromTouch();
        //自适应屏幕
        settings.setUseWideViewPort(false);
        // Of the repeated setUseWideViewPort calls, the last one (false) is the one in effect.
        // SINGLE_COLUMN lays content out in one column as wide as the view.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        // LOAD_NO_CACHE fetches from the network each time instead of using cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);

    }

    @Override
    public void refresh(Object... param) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout runs first, since initViews and initData use the views it finds.
        initLayout();
        initViews();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键优先在WebView内后退
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // Consumes back while there is page history; otherwise default handling applies.
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
