/*
 * Shows the help and customer service centre as a web page whose address comes from the server.
 * initData configures the WebView and calls handleAction(1), which, when a network is available,
 * shows the loading indicator and dispatches a typed request through MessageDispatcher with this
 * activity's MessageHandler attached. On message code 8000 for request type 1 with a response
 * field of "0", the returned link gets mobile query parameters in loadUrl and is loaded; the
 * indicator is hidden for every message. Links inside the page stay in the WebView when they are
 * http or https and are handed to other apps otherwise.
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
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;

/***
 * 客服中心—帮助中心+客服中心
 */
public class HelpAty extends BaseActivity {
    private RelativeLayout leftLayout;
    private TextView leftTitle;
    private TextView centerTitle;
    private WebView webView;

    /**
     * Created in initData before the first request, since handleAction attaches it to each task.
     */
    private MessageHandler handler;

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.help, null);
    }

    @Override
    protected void initLayout() {
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        centerTitle = (TextView) findViewById(R.id.center_title);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void initViews() {
        leftLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        leftTitle.setVisibility(View.VISIBLE);
        ImageView imgBack = (ImageView) findViewById(R.id.left_image);
        imgBack.setImageResource(R.drawable.back_icon);
        centerTitle.setText("");

        handler = new MessageHandler(this);

        WebSettings s = webView.getSettings();
        s.setLoadWithOverviewMode(true);
        s.setJavaScriptEnabled(true);//设置WebView是否运行JavaScript
        s.setUseWideViewPort(true);
        // No-cache mode makes each visit fetch the page from the network again.
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setLoadsImagesAutomatically(true); // 设置是否自动加载图像
        s.setAppCacheEnabled(true); // 设置是否支持 Application Caches API
        s.setDomStorageEnabled(true);
        s.setBuiltInZoomControls(true); // 内置缩放机制 true: 缩放机制 false: 禁用缩放机制
        s.setSupportZoom(true);
        // A fixed text zoom keeps page text at 100 percent regardless of the system font size
        // setting.
        s.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /*在Android5.0上如果要加载http与https混合内容，请参考以下代码进行设置。*/
                s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

        // Both clients are set before the first load, which only starts once the server reply
        // arrives.
        webView.setWebChromeClient(new HelpChromeClient());
        webView.setWebViewClient(new HelpWebClient());

        // 获取帮助中心URL
        handleAction(1, new String[0]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                backPage();
                break;
        }
    }

    @Override
    protected void handleAction(int position, String... values) {
        // With no network (type 0) the method returns before showing the loading indicator, so
        // nothing is requested and the page stays empty.
        if (NetworkUtils.getNetworkType(this) == 0) {
            return;
        }
        showLoading();
        mRequestDataSingleUitls = MessageDispatcher.getInstance();
        RequestTask task = null;
        // Only position 1 builds a task; it is tagged requestType 1 so MessageHandler can tell
        // which reply it receives.
        switch (position) {
            case 1:
                task = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.help_office_center);
                task.requestType = 1;
                break;
        }
        // The reply comes back through this handler, which also hides the loading indicator shown
        // above.
        task.handler = handler;
        mRequestDataSingleUitls.dispatch(task);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // Views are looked up in initLayout before initData configures the WebView and sends the
        // request; initViews then wires the back button.
        super.onCreate(arg0);
        initLayout();
        initData();
        initViews();
    }

    @Override
    public void refresh(Object... parameters) {
    }

    // 打开网页
    public void loadUrl(String url) {
        // Appends source, platform and version parameters, joining with & when the link already
        // has a query. Example: help?id=3 with version name V becomes
        // help?id=3&source=mobile&isAndroid=1&version=V, while help becomes
        // help?source=mobile&isAndroid=1&version=V; an empty or null link loads nothing.
        String urlStr = url;
        StringBuilder sBuffer = null;
        try {
            if (!TextUtils.isEmpty(urlStr)) {
                LogUtils.log("0000", urlStr + "");
                sBuffer = new StringBuilder();
                String versionName = AnalyticsUtils.getVersionName();
                sBuffer.append(urlStr.contains("?") ? "&" : "?").append("source=mobile").append("&isAndroid=1").append("&version=").append(versionName);
                urlStr += sBuffer;
                LogUtils.log("0000", urlStr + "");
                webView.loadUrl(urlStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息处理
     */
    private class MessageHandler extends Handler {
        private WeakReference<HelpAty> activityRef;

        public MessageHandler(HelpAty context) {
            activityRef = new WeakReference<HelpAty>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message is expected to carry a RequestTask in obj; only code 8000 is acted on,
            // and only type 1 results are read as a RescuesBean.
            RequestTask task = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    switch (task.requestType) {
                        case 1:
                            // 帮助中心、客服中心数据
                            RescuesBean rescuesBean = (RescuesBean) task.result;
                            // Any response value other than "0" leaves the WebView unloaded.
                            if ("0".equals(rescuesBean.response)) {
                                loadUrl(rescuesBean.link);
                            }
                            break;
                    }
                    break;
            }
            // Runs for every message, so the indicator shown in handleAction is cleared whatever
            // the outcome.
            hideLoading();
        }
    }

    private class HelpWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For http and https the view loads the link itself and false is returned.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                return false;
            }
            // Otherwise allow the OS to handle things like tel, mailto, etc.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            // Returning true keeps the WebView from loading a non-web link, whether or not an app
            // opened it; a missing handler app is silently ignored.
            return true;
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

    // 网页标题与JS对话框
    private class HelpChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

    }

}
