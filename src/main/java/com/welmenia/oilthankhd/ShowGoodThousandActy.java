/*
 * Shows a web page whose address comes from a server request, with close and confirm buttons over
 * it. On creation the views are bound, the WebView is configured, and handleAction(1) sends a
 * request. The reply comes back to MessageHandler through the handler stored in the task. A
 * successful reply passes its link to loadLink, which appends cardType, source, platform and app
 * version as query parameters before loading the page. The confirm button returns result code 3
 * carrying the tag extra, while close just finishes.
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
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.RescuesBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.ViewUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;

public class ShowGoodThousandActy extends BaseActivity {
    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.show_good_thousand_acty,null);
    }

    @Override
    protected void handleAction(int action, String... params) {
        // When NetworkUtils reports type 0 the method returns before showLoading, so no request is
        // made and no loading indicator has to be hidden later.
        if(NetworkUtils.getNetworkType(this)==0){
            return;
        }
        showLoading();
        // MessageDispatcher.clearPending() supplies the dispatcher kept in
        // mRequestDataSingleUitls, and the task is dispatched through it once the handler is
        // attached.
        mRequestDataSingleUitls= MessageDispatcher.clearPending();
        RequestTask task=null;
        switch(action){
            case 1:
                // Action 1 builds a typed request from the good_20w_window string resource and
                // tags it with requestType 1.
                task= RequestFactory.createTypedRequest(this,mShareFileUtils,R.string.good_20w_window);
                task.requestType=1;
                break;
        }
        // The handler must be set before dispatch so the reply reaches MessageHandler, which is
        // also what hides the loading indicator.
        task.handler=handler;
        mRequestDataSingleUitls.dispatch(task);
    }

    @Override
    public void refresh(Object... param) {
    }

    LinearLayout tipsLayout;
    private TextView determineButton;
    ImageView closeButton;
    WebView webView;
    private MessageHandler handler;
    @Override
    protected void initViews() {
        tipsLayout = (LinearLayout) findViewById(R.id.show_tips_layout);
        // The tips overlay gets a background alpha of 50 through ViewUtils, so the page behind
        // shows through.
        ViewUtils.setBackgroundAlpha(tipsLayout,50);
        closeButton = (ImageView) findViewById(R.id.close);
        determineButton = (TextView) findViewById(R.id.tv_determine);
        webView = (WebView) findViewById(R.id.wv_good);
    }

    @Override
    protected void initLayout() {
        determineButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * tag and cardType are read from the launching Intent in initData and default to -1. tag is
     * returned on confirm, and cardType is appended to the page URL.
     */
    private int tag;
    private int cardType;
    @Override
    protected void initData() {
        // Created first because handleAction, at the end of this method, attaches it to the
        // request task.
        handler=new MessageHandler(this);
        WebSettings settings=webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        // Pages are fetched without the HTTP cache, JavaScript and DOM storage are on, and text
        // zoom is fixed at 100 percent.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadsImagesAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setTextZoom(100);
        // Mixed content mode exists only from API 21, so older devices skip it. ALWAYS_ALLOW lets
        // HTTPS pages load HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient());
        cardType=getIntent().getIntExtra("cardType",-1);
        tag=getIntent().getIntExtra("tag",-1);
        handleAction(1, new String[0]);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.close:
            case R.id.tv_determine:
                // Both buttons close the screen, but only the confirm button sets result code 3
                // with the tag extra. Closing leaves the default result.
                if(v.getId()==R.id.tv_determine){
                    Intent intent = new Intent();
                    intent.putExtra("tag",tag);
                    setResult(3, intent);
                }
                finish();
                // Zero for both animations makes the window disappear without a transition.
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //刘海屏全面屏设置LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        if (Build.VERSION.SDK_INT >= 28) {
            // Display cutout mode exists from API 28. SHORT_EDGES lets the window extend into the
            // cutout area.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Order matters: views are found first, initLayout needs them for its listeners, and
        // initData uses the WebView and starts the request.
        initViews();
        setFullScreen();
        initLayout();
        initData();
    }

    public void loadLink(String link){
        try{
            if(!TextUtils.isEmpty(link)){
                LogUtils.info("0000","带进来的URL =="+link);
                String INIT = "&";
                StringBuilder builder = new StringBuilder();
                if(!link.contains("?")){
                    INIT = "?";
                }
                builder.append(INIT);
                builder.append("cardType=");
                builder.append(cardType);
                builder.append("&source=mobile");
                String version = AnalyticsUtils.getVersionName();
                builder.append("&isAndroid=1&version=");
                builder.append(version);
                link+=builder;
                LogUtils.info("0000","拼好参数的URL-----"+link);
                webView.loadUrl(link);
            }
        }catch(Exception e){
            // Any failure while building or loading the URL is printed and swallowed, leaving the
            // WebView unchanged. An empty link also loads nothing.
            e.printStackTrace();
        }
    }

    /**
     * Receives request replies on the looper it was created on. As an inner class it calls
     * loadLink and hideLoading on the enclosing activity.
     */
    private class MessageHandler extends Handler {
        private WeakReference<ShowGoodThousandActy> activityRef;
        public MessageHandler(ShowGoodThousandActy acty){
            activityRef = new WeakReference<ShowGoodThousandActy>(acty);
        }
        @Override
        public void handleMessage(Message msg) {
            RequestTask task=(RequestTask)msg.obj;
            switch(msg.what){
                case 8000:
                    // Replies with what 8000 carry a RescuesBean, and only response "0" loads its
                    // link. Other responses leave the page unloaded.
                    RescuesBean rescuesBean = (RescuesBean) task.result;
                    if("0".equals(rescuesBean.response)){
                        loadLink(rescuesBean.link);  //整合参数的URL
                    }
                    break;
                default:
                    break;
            }
            // Runs for every message, matching the showLoading call in handleAction.
            hideLoading();
        }
    }

    private class PageClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Schemes other than http and https are handed to the system as a VIEW intent, and a
            // missing handler app is ignored. Returning true keeps the WebView from trying to load
            // them.
            if(!url.startsWith("http:") && !url.startsWith("https:")) {
                try{
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(viewIntent);
                }catch(ActivityNotFoundException e){
                }
                return true;
            }
            // Web links are loaded into this same WebView rather than an external browser.
            view.loadUrl(url);
            return false;
        }
    }

    private class ChromeClient extends WebChromeClient{
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String titleData) {
            super.onReceivedTitle(view, titleData);
        }
    }
}
