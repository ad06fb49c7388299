/*
 * Shows either a remote page or an HTML string passed in the intent, under a title bar with a back
 * button. readIntentExtras picks the mode from the "type" extra. For "text", the "url" extra is
 * treated as HTML markup; otherwise it is a URL given a random query, so each visit fetches fresh
 * content. initData fills in the title, sets fixed scaling with zoom off and loads the content.
 * initViews then routes every link tap out of the WebView: image links go to ShowImageAty and
 * others to an external viewer.
 */
package com.welmenia.oilthankhd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WebAty extends BaseActivity {

    private String pageUrl;
    private String pageTitle;
    private String pageType;
    private TextView titleView;
    private WebView webView;
    private RelativeLayout backLayout;
    private TextView backText;

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.web, null);
    }

    @Override
    protected void handleAction(int what, String... result) {

    }

    private void readIntentExtras() {
        pageTitle = getIntent().getStringExtra("title");
        pageType = getIntent().getStringExtra("type");

        //将URL加入参数，每次重新生成，刷新加载数据
        pageUrl =(!"text".equals(pageType)) ? getIntent().getStringExtra("url")+"?"+Math.random() : getIntent().getStringExtra("url");
    }

    @Override
    protected void initLayout() {
        backText = (TextView) findViewById(R.id.left_title);
        backText.setText("");
        backLayout = (RelativeLayout) findViewById(R.id.left_layout);
        titleView = (TextView) findViewById(R.id.center_title);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void initViews() {
        backText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {

            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is a substring match anywhere in the URL, so any link containing "jpg" or
                // "png" opens ShowImageAty.
                if (url.contains("jpg") || url.contains("png")) {// 如果是链接是图片格式文件，则跳转到{@link ShowImageAty}
                    // 加载选中的图片
                    Intent intent = new Intent(WebAty.this, ShowImageAty.class);
                    intent.putExtra("imageurl", url);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in, R.anim.out);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
                // Always true, so no link tap navigates inside this WebView.
                return true;
            }

            public void onLoadResource(WebView view, String url) {
            }

        });

        webView.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the down and up events of back are consumed while history exists, but only
                // the up event navigates, so one press goes back one page.
                if (webView.canGoBack() && KeyEvent.KEYCODE_BACK == keyCode) {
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

        backText.setVisibility(View.VISIBLE);
        ImageView backImage = (ImageView) findViewById(R.id.left_image);
        backImage.setImageResource(R.drawable.back_icon);
        titleView.setText(pageTitle);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        // A fixed text zoom of 100 keeps page text from following the system font-size setting.
        webView.getSettings().setTextZoom(100);
        // Starts the page at 150 percent scale.
        webView.setInitialScale(150);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        webView.requestFocus();
        webView.canGoBack(); // 是否可以后退
        if ("text".equals(pageType)) {
            // Uses a null base URL; the string is rendered as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, pageUrl, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(pageUrl);
        }

        webView.setKeepScreenOn(true);

    }

    @Override
    public void refresh(Object... param) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                backPage();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntentExtras and initLayout come before initData, which uses their fields. initViews
        // installs the link handler after the first load has been requested.
        readIntentExtras();
        initLayout();
        initData();
        initViews();
    }

}
