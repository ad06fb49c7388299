/*
 * Shows a web page in a WebView whose address is fetched from the server at startup. initData sets
 * up the WebView and calls handleAction(0); the result comes back to RescueHandler, which stores
 * the link in oldUrl and passes it to loadUrl. loadUrl appends query parameters, and adds
 * customerId and sign only when the user is logged in and the URL is on oldUrl's host. Page
 * scripts call back through JsBridge, exposed as "android", to open app pages or ask for a login.
 * After the login screen returns, reloadUrl loads the page-supplied newUrl or falls back to
 * oldUrl, and the back key and back icon step through WebView history before closing.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.ComInfoBean;
import com.welmenia.oilthankhd.bean.RescuesBean;
import com.welmenia.oilthankhd.bean.UserLoginBean;
import com.welmenia.oilthankhd.client.MyWebViewClient;
import com.welmenia.oilthankhd.event.UserLoginEvent;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.frame.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

public class DriveLicenseActy extends BaseActivity {
    /**  获取界面布局  */
    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_violation_enquery,null);
    }

    /**  数据请求线程  */
    @Override
    protected void handleAction(int what, String... params) {
        // A fresh dispatcher is taken for each request, and only what == 0 builds a task (the link
        // request).
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask task = null;
        // 加载界面
        switch (what) {
            case 0: {
                task = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.gjjz_url);
                // 标识获取链接接口
                task.requestType = NTC_SUCCESS;
                break;
            }
        }
        // 设置Handler
        task.handler = handler;
        mRequestDataSingleUitls.dispatch(task);
    }


    // 界面对象
    private TextView titleView;
    private ImageView backImage;
    private ImageView closeImage;
    private WebView webView;

    private static final int NTC_SUCCESS    = 0;

    //controller
    private String oldUrl;  // 原来的Url
    private String newUrl;  // 从登录界面带回来的Url

    /**  加载WebView的Url  */
    public void loadUrl(String url){
        try{
            // Null or empty URLs load nothing, and any exception while building or loading is
            // printed and swallowed.
            if(!TextUtils.isEmpty(url)){
                LogUtils.debug("0000","带进来的URL ==" + url);
                StringBuilder sb = new StringBuilder();
                // 拼接APP 版本号
                String version_name = AnalyticsUtils.getVersionName();
                String flag = "";
                // Credentials go only to logged-in users on the same host as the server-supplied
                // link; isLinkHost is false until that link has arrived.
                if(isLogin() && isLinkHost(url)){
                    ComInfoBean comInfoBean = getComInfo();
                    String sign = comInfoBean.getSign();
                    String customerId = comInfoBean.getCustomerId();
                    // 如果URL后面时customerId
                    if(url.endsWith("customerId=")){
                        flag = "&";
                        sb.append(customerId);
                        sb.append("&sign=");
                        sb.append(sign);
                    }
                    else {
                        if(url.contains("?")){
                            flag = "&";
                        }
                        else
                            flag = "?";
                        sb.append(flag).append("customerId=");
                        sb.append(customerId);
                        sb.append("&sign=");
                        sb.append(sign);
                        // Parameters follow now, so the next one must start with "&" whatever
                        // separator came before.
                        flag = "&";
                    }
                }else {
                    if(url.contains("?")){
                        flag = "&";
                    }
                    else
                        flag = "?";
                }
                // These common parameters are appended in every branch, logged in or not.
                sb.append(flag).append("source=mobile").append("&isAndroid=1&version=").append(version_name);

                // 拼接后的URL
                String url2 = url + sb;
                LogUtils.debug("0000","拼好参数的URL-----" + url2);
                webView.loadUrl(url2);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**  判断Url是否与接口返回的链接属于同一主机  */
    private boolean isLinkHost(String url) {
        // Before the link is stored in oldUrl, no URL counts as the same host.
        if (TextUtils.isEmpty(oldUrl)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String linkHost = Uri.parse(oldUrl).getHost();
        // Hosts are compared case-insensitively, and a URL whose parsed host is null never
        // matches.
        return host != null && linkHost != null && host.equalsIgnoreCase(linkHost);
    }

    /**
     * 定义系统的ChromeClient，然后Override相关方法！
     * */
    private class TitleChromeClient extends WebChromeClient {
        /**
         * 收到标题onReceivedTitle
         *
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // 显示网页标题
            if (!TextUtils.isEmpty(title)) {
                // An empty title from the page leaves the previous title showing.
                titleView.setText(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            // Alerts and confirms fall back to the default WebChromeClient handling.
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }
    }

    /**
     * 供网页调用的Javascript接口
     */
    public class JsBridge {

        /**
         * 跳转到xx页面
         *
         * @param pageId 页面ID
         * @param params 需要携带的参数
         */
        @JavascriptInterface
        public void openAppPage(String pageId, String params) {
            // 重定向跳转
            if (TextUtils.isEmpty(pageId)) {
                // An empty page id ignores the call.
                return;
            }
            junpToPage("1", pageId, params);
            // For page ids "1001", "1010" and "1011", this screen also closes after the jump so it
            // does not stay behind the new page.
            if(TextUtils.equals(pageId,"1001") || TextUtils.equals(pageId,"1010") || TextUtils.equals(pageId,"1011")){
                finish();
            }
        }

        /**
         * 登录
         */
        @JavascriptInterface
        public void toLogin(String url) {
            // When not logged in, the URL is kept in newUrl, a "webview_login" event is posted and
            // LoginAty opens for a result. onActivityResult then reloads once the user is logged
            // in.
            if (!isLogin()) { // 没有登录则去登录
                Intent intent = new Intent();
                newUrl = url;
                intent.putExtra("tag", "webview");
                // 发送事件
                UserLoginBean loginBean = new UserLoginBean();
                loginBean.setStatus("webview_login");
                EventBus.getDefault().post(new UserLoginEvent(loginBean));
                intent.setClass(DriveLicenseActy.this, LoginAty.class);
                startActivityForResult(intent,1001);
            } else { // 重新刷新页面
                newUrl = url;
                // @JavascriptInterface methods run on a WebView background thread, so the reload
                // is posted to the UI thread where the WebView must be used.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reloadUrl();
                    }
                });
            }
        }
    }

    /**   数据请求函数  */
    @Override
    public void refresh(Object... params) {

    }

    /*
     * 主线程处理类
     */
    private class RescueHandler extends Handler {

        private WeakReference<DriveLicenseActy> activityRef;

        public RescueHandler(DriveLicenseActy activity) {
            activityRef = new WeakReference<DriveLicenseActy>(activity);
        }

        /**
         * Code 8000 is treated as success. Its case has no break, so it falls into default, and
         * hideLoading runs for every message, successful or not.
         */
        public void handleMessage(Message msg) {
            // 网络请求对象
            RequestTask task = (RequestTask) msg.obj;

            switch (msg.what) {
                // 网络请求成功
                case 8000: {
                    switch (task.requestType) {
                        case NTC_SUCCESS:   // 获取链接成功
                                RescuesBean rescues= (RescuesBean) task.result;
                                // Only response "0" stores and loads the link. oldUrl then also
                                // acts as the host reference in isLinkHost and the fallback in
                                // reloadUrl.
                                if (TextUtils.equals("0",rescues.response)){
                                    oldUrl = rescues.link;
                                    loadUrl(oldUrl);
                                }
                            break;
                    }
                }
                default:
                    hideLoading();
                    break;
            }
        }
    }

    /** 界面控件初始化  */
    @Override
    protected void initLayout() {
        backImage = (ImageView) findViewById(R.id.left_back_image);
        closeImage = (ImageView) findViewById(R.id.left_close_image);
        titleView = (TextView) findViewById(R.id.center_title);
        webView = (WebView) findViewById(R.id.violatiom_webview);
    }

    /** 数据监听器初始化  */
    @Override
    protected void initViews() {
        backImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    /** 界面数据初始化   */
    @Override
    protected void initData() {
        // 左按钮
        backImage.setImageResource(R.drawable.back_icon);
        // 右按钮
        closeImage.setImageResource(R.drawable.colse_icon);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true); // 设置支持Javascript脚本
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true); // 设置是否显示缩放按钮
        webSettings.setSupportZoom(true);
        webSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Page scripts reach JsBridge under the name "android", for example calling
        // android.toLogin(url).
        webView.addJavascriptInterface(new JsBridge(), "android"); // 添加到脚本的字段名为android
        webView.setWebChromeClient(new TitleChromeClient());
        webView.setWebViewClient(new MyWebViewClient(this));

        // Starts the link request; the WebView stays blank until RescueHandler loads the returned
        // link.
        handleAction(0, ""); // 初始化请求
    }


    /**
     * 重新刷Url
     */
    public void reloadUrl() {
        // newUrl comes from the page URL-encoded and is decoded as UTF-8 before loadUrl adds
        // parameters. Once set, it is never cleared, so later reloads keep using it instead of
        // oldUrl.
        if(!TextUtils.isEmpty(newUrl)){ // 如果新的Url不为空
            try{
                String url = URLDecoder.decode(newUrl,"utf-8");
                LogUtils.debug("0000","refresh -- New_Url = " + url);
                loadUrl(url);
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }
        else{
           LogUtils.debug("0000","refresh --Old_Url = "+oldUrl);
            loadUrl(oldUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked; any returning activity triggers a reload
        // whenever the user is logged in.
        if(isLogin())
            reloadUrl();
    }

    /**  界面点击事件监听 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_close_image:  // 关闭页面按钮
                finish();
                break;
            case R.id.left_back_image:  // 返回上一界面
                // The back icon behaves like the back key: it steps back in page history first and
                // closes only when there is none.
                if(webView.canGoBack())
                    webView.goBack();
                else
                	finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before initData, because initData immediately calls handleAction,
        // which attaches it to the task.
        handler = new RescueHandler(this);
        initLayout();
        initData();
        initViews();
    }

    //************************************* 生命周期函数或者其他辅助类函数 **************//


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while the WebView has history; otherwise the default
        // handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private RescueHandler handler;  // 主线程

}
