/*
 * Shows the service agreement page in a WebView whose address is fetched from the server. initData
 * configures the WebView and then calls handleAction(1). If a network is available, handleAction
 * dispatches a request built from R.string.service_agreement. The reply reaches messageHandler
 * with what 8000. When the RescuesBean's response is "0", its link is passed to loadAgreementUrl,
 * which appends source=mobile and loads it. The title-bar back button and the hardware back key
 * both step back through the WebView history before closing the screen. The centre title follows
 * the title reported by the loaded page.
 */
package com.welmenia.oilthankhd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
 * 服务协议
 */
public class ServiceAgreementActy extends  BaseActivity {

    private TextView leftTitle;
    private RelativeLayout leftLayout;
    private ImageView leftImage;
    private TextView centerTitle;
    private WebView webView;
    /**
     * Fallback centre title, used by onReceivedTitle when the page reports an empty title.
     */
    public  String defaultTitle;

    /**
     * Receives request replies. msg.obj always carries the RequestTask that was dispatched, and
     * its result field holds the parsed reply.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RequestTask task = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    // requestType 1 matches the tag set in handleAction, so only the agreement
                    // request is handled here.
                    if (1 == task.requestType) {
                        RescuesBean bean = (RescuesBean) task.result;
                        // Only a response of "0" loads the page. Any other value leaves the
                        // WebView as it was.
                        if ("0".equals(bean.response)) {
                            try {
                                loadAgreementUrl(bean.link);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                // Codes 8002 to 8004 are received but deliberately do nothing.
                case 8002:
                case 8003:
                case 8004:
                    break;
                default:
                    break;
            }
        }
    };

    private void loadAgreementUrl(String url){
        try {
            StringBuilder sb = new StringBuilder();
            if(!TextUtils.isEmpty(url)){
                if(url.contains("?")){
                    sb.append(url);
                    sb.append("&source=mobile");
                }else{
                    sb.append(url);
                    sb.append("?source=mobile");
                }
            }
            url = sb.toString();
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_service_agreement_acty, null);
    }

    @Override
    protected void initLayout() {
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftImage = (ImageView) findViewById(R.id.left_image);
        centerTitle = (TextView) findViewById(R.id.center_title);
        webView = (WebView) findViewById(R.id.service_agreement_wv);
    }

    @Override
    protected void initViews() {
        leftLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        leftTitle.setVisibility(View.VISIBLE);
        leftImage.setImageResource(R.drawable.back_icon);


        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setTextZoom(100);
        // LOAD_NO_CACHE makes the WebView fetch every page from the network rather than from its
        // cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
        settings.setLoadsImagesAutomatically(true);
        settings.setAppCacheEnabled(true);//开启应用缓存
        settings.setDomStorageEnabled(true);//开启DOM存储
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);//支持缩放

        // setMixedContentMode exists only from API level 21, so older devices skip this call.
        // ALWAYS_ALLOW lets an https page load http sub-resources.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new ServiceWebChromeClient());
        webView.setWebViewClient(new ServiceWebViewClient());

        // The request is sent only after the WebView is fully configured, so the link that comes
        // back loads with these settings.
        handleAction(1, "");
    }

    @Override
    protected void handleAction(int action, String... values) {
        // When NetworkUtils reports type 0, no request is made and the page stays empty.
        if (0 == NetworkUtils.getNetworkType(this)) {
            return;
        }
        // The dispatcher returned by MessageDispatcher.clearPending is kept in the inherited field
        // and is what sends the task below.
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask task = null;
        if (1 == action) {
            task = RequestFactory.createTypedRequest(this, mShareFileUtils,R.string.service_agreement);
            task.requestType = 1;
        }
        // Routes the reply to messageHandler, where case 8000 loads the page.
        task.handler = messageHandler;
        mRequestDataSingleUitls.dispatch(task);
    }

    @Override
    public void refresh(Object... param) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键
            case R.id.left_layout:
                // The title-bar back button first walks back through the pages opened inside the
                // WebView, and closes the screen only once there is no history left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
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
        // The hardware back key is consumed while WebView history exists. Otherwise the screen is
        // finished and the key is still passed on to super.
        if (webView != null && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 服务协议web页面
     */
    private class ServiceWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // http and https links stay inside this WebView.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                webView.loadUrl(url);
                return false;
            }

            // Any other scheme is handed to the system with ACTION_VIEW. If no app can open it,
            // the ActivityNotFoundException is swallowed and the link is ignored. Returning true
            // stops the WebView from trying to load it itself.
            try {
                // 其他的URL则会开启一个Acitity并携带一个URL
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }

            return true;
        }
    }

    /**
     * JavaScript alerts and confirms keep the default WebView behaviour. This client's job is to
     * mirror the page title into the title bar.
     */
    private class ServiceWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A non-empty page title replaces the centre title. Otherwise defaultTitle is shown.
            if (!TextUtils.isEmpty(title)) {
                centerTitle.setText(title);
            } else {
                centerTitle.setText(defaultTitle);
            }
        }
    }
}
