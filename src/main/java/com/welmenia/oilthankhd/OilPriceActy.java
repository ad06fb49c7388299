/*
 * Shows a web page inside a WebView and lets that page trigger a share sheet. initData issues
 * request type 1 through handleAction. The handler receives the result, and a successful response
 * makes loadUrlWithParams add common query parameters and load the returned link. The page calls
 * openWxShare on the "android" bridge, which opens a bottom dialog. Picking a target sends request
 * type 2 and shares the parsed JSON on a pool thread. The response to request type 2 is handed
 * back to the page's appShareSuccess function.
 */
package com.welmenia.oilthankhd;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.RescuesBean;
import com.welmenia.oilthankhd.bean.share.active.ShareBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.DeviceUtils;
import com.welmenia.oilthankhd.tools.ThreadPoolManager;
import com.welmenia.oilthankhd.tools.WxShareHelper;
import com.frame.utils.LogUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.concurrent.ThreadPoolExecutor;

public class OilPriceActy extends BaseActivity {
    private Dialog shareDialog;
    private TextView leftTitle, centerTitle;
    private ImageView leftImage;
    private RelativeLayout leftLayout;
    private WebView webView;
    /**
     * Shared executor obtained from ThreadPoolManager; share uses it to parse the share JSON and
     * call the share helper off the UI thread.
     */
    private ThreadPoolExecutor threadPool = ThreadPoolManager.getExecutor();

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_road_rescue, null);
    }

    @Override
    protected void initLayout() {
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftImage = (ImageView) findViewById(R.id.left_image);
        centerTitle = (TextView) findViewById(R.id.center_title);
        webView = (WebView) findViewById(R.id.rescue_webview);
    }

    @Override
    protected void initViews() {
        leftLayout.setOnClickListener(this);
    }

    /**
     * Title shown when the page reports an empty title; it is only read in onReceivedTitle.
     */
    private String defaultTitle;

    @Override
    protected void initData() {
        leftTitle.setVisibility(View.VISIBLE);
        leftImage.setImageResource(R.drawable.back_icon);
        WebSettings webSettings = webView.getSettings();
        /*
         * setLoadWithOverviewMode和setUseWideViewPort这两个方法，前者指定webview加载图片和页面的缩放方式
         * ，后者使webview支持html的viewport属性。两个都为true表示缩放至屏幕宽度
         */
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript must be on for the page to reach the "android" bridge and for appShareSuccess
        // to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存:本地缓存与AppCache都忽略。
        webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);// 显示缩放按钮
        webSettings.setSupportZoom(true);// 支持双指指触摸缩放
        int androidVersion = Build.VERSION.SDK_INT;
        // Exposes ShareJsBridge to page scripts under the name "android", so the page calls
        // android.openWxShare(json).
        webView.addJavascriptInterface(new ShareJsBridge(), "android");
        // A fixed 100 percent text zoom keeps the page's font size independent of the system
        // font-size setting.
        webSettings.setTextZoom(100);
        // setMixedContentMode exists only from Lollipop on, so older devices keep their default
        // handling of http resources on https pages.
        if (androidVersion >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new LinkWebViewClient());
        webView.setWebChromeClient(new TitleChromeClient());
        // The device id is created once and stored under "uuid". Later runs reuse it, and
        // loadUrlWithParams reads it back as the uid parameter.
        String uuid = mShareFileUtils.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = DeviceUtils.generateDeviceId();
            mShareFileUtils.putString("uuid", uuid);
        }
        // Requests the page link; the page itself loads later, when the handler receives a type-1
        // result.
        handleAction(1, "");
    }

    private class TitleChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        /**
         * Shows the page's own title when it has one and falls back to defaultTitle for a null or
         * empty title.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                centerTitle.setText(title);
            } else {
                centerTitle.setText(defaultTitle);
            }
        }
    }

    private class LinkWebViewClient extends WebViewClient {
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
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                return false;
            }
            // other schemes are handed to an external app
            try {

                // Opens the URL in whatever app handles its scheme; if none exists the exception
                // is ignored and nothing happens. Returning true stops the WebView from loading
                // the URL itself.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }

            return true;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                // The back control walks the WebView's history first and leaves the screen only
                // when there is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    backPage();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound by initLayout before initData and initViews use them.
        initLayout();
        initData();
        initViews();
    }

    /**
     * 拼接公共参数
     */
    private void loadUrlWithParams(String rescueLink) {
        try {
            String version = AnalyticsUtils.getVersionName();
            StringBuilder stringBuilder = new StringBuilder();
            String uuid = mShareFileUtils.getString("uuid", "");
            if (!TextUtils.isEmpty(rescueLink)) {
                if (rescueLink.contains("?")) {
                    stringBuilder.append(rescueLink);
                    stringBuilder.append("&source=mobile");
                } else {
                    stringBuilder.append(rescueLink);
                    stringBuilder.append("?source=mobile");
                }
                stringBuilder.append("&version=");
                stringBuilder.append(version);
                stringBuilder.append("&uid=");
                stringBuilder.append(uuid);
            }
            String link = stringBuilder.toString();
            webView.loadUrl(link);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Methods marked with JavascriptInterface are called by page scripts on a WebView worker
     * thread, not on the UI thread.
     */
    public class ShareJsBridge {
        @JavascriptInterface
        public void openWxShare(final String shareJson) {
            // An empty or null payload is ignored. Otherwise showing the dialog is posted to the
            // UI thread, because dialogs must be built there.
            if (!TextUtils.isEmpty(shareJson)) {
                LogUtils.log("0000", "shareJson = " + shareJson);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShareDialog(shareJson);
                    }
                });
            }
        }
    }

    private void showShareDialog(final String json) {
        // The dialog object is created once and reused. Its content view is inflated again on
        // every call, so the buttons always capture the latest json.
        if (shareDialog == null) {
            shareDialog = new Dialog(this, R.style.dialog_bottom_full);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.setCancelable(true);
        }
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View shareView = View.inflate(this, R.layout.lay_share, null);
        // 微信好友
        shareView.findViewById(R.id.tv_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friend button passes wxInitFlag and the moments button passes defaultFlag as
                // the share type. Each button dismisses the dialog after starting the share.
                share(json, WxShareHelper.wxInitFlag);
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        // 朋友圈
        shareView.findViewById(R.id.tv_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(json, WxShareHelper.defaultFlag);
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        // 取消
        shareView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        window.setContentView(shareView);
        // The content is set before the size, and the width fills the screen while the height
        // wraps the share row. Together with the bottom gravity this shows the sheet pinned to the
        // screen's bottom edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        shareDialog.show();
    }

    public void share(final String shareJson, final int shareType) {
        // Nothing happens, not even the type-2 request, unless the share helper reports its target
        // app as installed.
        if (!WxShareHelper.checkWxInstalled(this)) {
            return;
        }
        if (!TextUtils.isEmpty(shareJson)) {
            // The type-2 request is dispatched with the whole JSON string as its id parameter. It
            // goes out before the JSON is parsed, so it is sent even if parsing later fails.
            handleAction(2, shareJson);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        Gson gson = new Gson();
                        // Parsing and sharing run on the pool thread. Malformed JSON is caught and
                        // only logged, and a null bean skips the share.
                        ShareBean shareBean = gson.fromJson(shareJson, ShareBean.class);
                        if (shareBean != null) {
                            LogUtils.log("0000", "shareBean --toString = " + shareBean.toString());
                            WxShareHelper.shareWebpage(OilPriceActy.this, shareBean.getLink(),
                                    shareBean.getTitle(), shareBean.getDesc(), shareBean.getImgUrl(), shareType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            threadPool.execute(task);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message is expected to carry the RequestTask that handleAction dispatched, and
            // requestType tells the two requests apart. Only what 8000 brings is acted on, and the
            // other codes are ignored.
            RequestTask requestTask = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    if (1 == requestTask.requestType) {
                        RescuesBean bean = (RescuesBean) requestTask.result;
                        // The page is loaded only when the response field is "0"; any other value
                        // leaves the WebView empty.
                        if ("0".equals(bean.response)) {
                            loadUrlWithParams(bean.link);
                        }
                    } else if (2 == requestTask.requestType) {
                        String jsonStr = (String) requestTask.result;
                        LogUtils.log("0000", "活动分享成功调用接口返回的JSON = " + jsonStr);
                        if (webView != null) {
                            // quote the response so it is passed as a plain JS string literal
                            webView.loadUrl("javascript:appShareSuccess(" + JSONObject.quote(jsonStr) + ")");
                        }
                    }
                    break;
                case 8002:
                    break;
                case 8003:
                    break;
                case 8004:
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void handleAction(int tag, String... params) {
        // Only tags 1 and 2 are built here. Tag 2 needs params[0], the share JSON. The handler is
        // attached so the dispatcher can deliver the finished task back to this activity.
        mRequestDataSingleUitls = MessageDispatcher.getInstance();
        RequestTask task = null;
        switch (tag) {
            case 1:
                task = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.oilPrice);
                task.requestType = 1;
                break;
            case 2:
                task = RequestFactory.createRequestWithId(this, mShareFileUtils, params[0],
                        R.string.activitySuccess);
                task.requestType = 2;
                break;
        }
        task.handler = handler;
        mRequestDataSingleUitls.dispatch(task);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title-bar back button. It goes back
        // in the page history first, and the default back behaviour runs only when the WebView has
        // no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void refresh(Object... param) {
    }
}
