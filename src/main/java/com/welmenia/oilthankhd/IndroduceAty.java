/*
 * Shows an introduction web page chosen by screen width, keeps links inside the WebView and lets
 * the back key step through web history. onCreate calls initLayout to set the back label, title
 * and WebView settings, then initData to pick and load the address, then initViews to attach the
 * click, navigation and key listeners. The back label leaves through backPage.
 */
package com.welmenia.oilthankhd;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.frame.utils.LogUtils;
import com.frame.utils.ySysInfoUtils;

/**
 * 汽车推荐依照屏幕的宽度分别加载网络上对应宽度的网页
 * 宽度小于480的显示320的网页
 * 宽度大于480小于640的显示360的网页
 * 宽度大于640小于720的显示400的网页
 * 宽度大于720的显示480的网页
 */
public class IndroduceAty extends BaseActivity {
    private TextView backText;
    private TextView titleText;
    private WebView webView;
    /**
     * Stays empty until initData picks one of the four width-specific pages.
     */
    private String url = "";

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.indroduce, null);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void initLayout() {
        backText = (TextView) findViewById(R.id.txt_back);
        backText.setVisibility(View.VISIBLE);
        backText.setText(getString(R.string.back));
        titleText = (TextView) findViewById(R.id.txt_title);
        titleText.setText("");

        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "callAction");
        }
    }

    @Override
    protected void initViews() {
        backText.setOnClickListener(this);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            // 链接在当前WebView中打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this WebView, and true tells the WebView the override
                // handled it.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {// 在WebVIew中设置返回键的动作
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While the WebView has history, back is consumed on both key down and key up but
                // navigates only on ACTION_UP, so one press goes back exactly one page; with no
                // history, false lets the press reach the activity.
                if (webView.canGoBack() && KeyEvent.KEYCODE_BACK == keyCode) {// 当可以后退的时候
                    // 网页后退
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        webView.goBack();// goback()表示返回webView的上一页面
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Every int width matches exactly one branch. Example: 480 pixels falls into the second
        // branch and gets the 360 page, 719 gets the 400 page, and 1080 gets the 480 page.
        int width = ySysInfoUtils.getDisplayMetrics(this).widthPixels;// 获取屏幕宽度
        if (width < 480) {
            url = "http://www.carportal.example/app/intro/320_index.html";
        } else if (width >= 480 && width < 640) {
            url = "http://www.carportal.example/app/intro/360_index.html";
        } else if (width >= 640 && width < 720) {
            url = "http://www.carportal.example/app/intro/400_index.html";
        } else if (width >= 720) {
            url = "http://www.carportal.example/app/intro/480_index.html";
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // An initial scale of 150 starts the page at 150 percent, and with zoom disabled the
        // reader cannot change it.
        webView.setInitialScale(150);
        webView.getSettings().setSupportZoom(false);// 禁止缩放
        webView.getSettings().setBuiltInZoomControls(false);// 禁用内置缩放控件
        webView.requestFocus();// 要求此视图的父级将焦点赋予这个视图并获取焦点
        webView.canGoBack();
        LogUtils.log("", "url== " + url);
        webView.loadUrl(url);
        // Keep-screen-on holds only while this WebView is shown.
        webView.setKeepScreenOn(true);// 保持屏幕常亮
    }

    protected void handleAction(int flag, String... args) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txt_back:
                this.backPage();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleAction(0);
        initLayout();
        initData();
        // initData runs before this, so the page load is already requested when the WebViewClient
        // and key listener are attached.
        initViews();//初始化控件的监听事件

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refresh(Object... parameters) {
    }

}
