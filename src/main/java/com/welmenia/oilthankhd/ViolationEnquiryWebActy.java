/*
 * Shows a web page whose address comes from a server request. initData configures the WebView and
 * sends request 0; EnquiryHandler receives the RescuesBean reply and, when its response is "0",
 * hands the link to loadViolationUrl. That method appends query parameters to the link and loads
 * it. A logged-in user's parameters include the customer id and sign from getComInfo, while others
 * get only the source, platform flag and version. The page title replaces the header text, and the
 * back icon and back key step back through WebView history first.
 */
package com.welmenia.oilthankhd;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.ComInfoBean;
import com.welmenia.oilthankhd.bean.RescuesBean;
import com.welmenia.oilthankhd.client.MyWebViewClient;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.frame.utils.LogUtils;

import java.lang.ref.WeakReference;

/***
 * @description Web展示Activity
 *
 */
public class ViolationEnquiryWebActy extends BaseActivity {

    /**
     * 返回按钮
     */
    private ImageView backButton;

    /**
     * 关闭按钮
     */
    private ImageView closeButton;

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * Web展示
     */
    private WebView webView;

    /**
     * Handler
     */
    private EnquiryHandler handler;

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_violation_enquery, null);
    }

    @Override
    public void refresh( Object... params) {

    }

    @Override
    protected void handleAction(int action, String... value) {
        // The dispatcher is refreshed before each request.
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask requestTask = null;
        // Only action 0 builds a request, typed by the violationenquiry string resource; the
        // stored action lets EnquiryHandler recognise the reply.
        if(action == 0) {
            requestTask = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.violationenquiry);
            requestTask.requestType = action;
        }
        requestTask.handler = handler;
        mRequestDataSingleUitls.dispatch(requestTask);
    }

    /***
     * 带参数加载外部网页
     */
    public void loadViolationUrl( String link) {
        try{
            // A null or empty link loads nothing, so the WebView keeps its previous content.
            if(!TextUtils.isEmpty(link)){
                LogUtils.info("0000","带进来的URL =="+link);
                StringBuilder url = new StringBuilder();
                String versionName = AnalyticsUtils.getVersionName();
                if(isLogin()){
                    ComInfoBean infoBean = getComInfo();
                    String sign = infoBean.getSign();
                    String customId = infoBean.getCustomerId();
                    // A link that already ends with "customerId=" only needs the value:
                    // "page?customerId=" becomes
                    // "page?customerId=42&sign=ab&source=mobile&isAndroid=1&version=" followed by
                    // the version name.
                    if (link.endsWith("customerId=")) {
                        url.append(customId)
                                .append("&sign=").append(sign);
                    } else {
                        // The separator depends on whether link already has a query. Logged out,
                        // "page" becomes "page?source=mobile&isAndroid=1&version=" followed by the
                        // version name, and "page?a=1" continues with '&'.
                        url.append(link.contains("?") ? "&" : "?")
                                .append("customerId=").append(customId)
                                .append("&sign=").append(sign);
                    }
                    url.append("&")
                            .append("source=mobile")
                            .append("&isAndroid=1")
                            .append("&version=").append(versionName);
                }else{
                    url.append(link.contains("?") ? "&" : "?")
                            .append("source=mobile")
                            .append("&isAndroid=1")
                            .append("&version=").append(versionName);
                }
                StringBuilder stirngUrl = new StringBuilder();
                stirngUrl.append(link).append(url);
                webView.loadUrl(stirngUrl.toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initLayout() {
        backButton = (ImageView) findViewById(R.id.left_back_image);
        closeButton = (ImageView) findViewById(R.id.left_close_image);
        titleView = (TextView) findViewById(R.id.center_title);
        webView = (WebView) findViewById(R.id.violatiom_webview);
    }

    @Override
    protected void initViews() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
            backButton.setImageResource(R.drawable.back_icon);
            closeButton.setImageResource(R.drawable.colse_icon);

        WebSettings webSettings = webView.getSettings();
        // Overview mode with a wide viewport scales the page to the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        // No HTTP cache is used, so every load fetches the page again; DOM storage stays available
        // to page scripts.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //支持内置缩放功能
        webSettings.setBuiltInZoomControls(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        // Pins text zoom at 100 percent, so the system font-size setting does not rescale the
        // page.
        webSettings.setTextZoom(100);
        // Mixed content mode exists from API 21; compatibility mode lets an HTTPS page load some
        // HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Both clients are set before the request is sent, so the first page loaded already
        // reports its title and goes through MyWebViewClient.
        webView.setWebChromeClient(new TitleChromeClient());
        webView.setWebViewClient(new MyWebViewClient(this));
        handleAction(0,"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back icon walks back through WebView history first and calls backPage only when
            // there is no history left.
            case R.id.left_back_image:
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    backPage();
                }
                break;
            case R.id.left_close_image:
                // The close icon finishes the screen whatever the history.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Alert and confirm keep the default WebChromeClient behaviour; only the title callback adds
     * anything.
     */
    private class TitleChromeClient extends WebChromeClient {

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
            // Empty titles are skipped, so the header keeps its previous text.
            if(!TextUtils.isEmpty(title)){
                titleView.setText(title);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before initData, because initData already dispatches the request that reports
        // back through it.
        handler = new EnquiryHandler(this);
        // initLayout must come first, since initData configures the WebView and icons found there.
        initLayout();
        initData();
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
            // The back key goes back in WebView history while it can; otherwise the default key
            // handling applies.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        return super.onKeyDown(keyCode, event);
    }

    private class EnquiryHandler extends Handler {
        private WeakReference<ViolationEnquiryWebActy> activityRef;

        public EnquiryHandler(ViolationEnquiryWebActy vnrActivity) {
            this.activityRef = new WeakReference<>(vnrActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message object is the dispatched RequestTask; only code 8000 is examined.
            RequestTask task = (RequestTask) msg.obj;
            switch (msg.what){
                case 8000:
                    if(task.requestType == 0) {
                        RescuesBean bean = (RescuesBean)task.result;
                        // The page loads only when the response field equals "0"; any other value
                        // leaves the WebView empty.
                        if("0".equals(bean.response)){
                            loadViolationUrl(bean.link);
                        }
                    }
                    break;
            }
            // hideLoading runs for every message code.
            hideLoading();
        }
    }
}
