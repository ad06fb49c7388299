/*
 * Shows an account's postal code for editing, next to a web page whose link comes from the server.
 * On create, the screen reads the account's other profile values from the launching intent, fills
 * the edit field and sends request type 0. The handler then loads the returned link with customer
 * id, sign and client parameters appended. Saving checks the code and sends request type 1 with
 * all ten profile values. That reply closes the screen, or clears the stored login and opens the
 * login screen, or shows the server's message.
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
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.ActiveBean;
import com.welmenia.oilthankhd.bean.ComInfoBean;
import com.welmenia.oilthankhd.bean.RescuesBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

public class ChangePostCodeAty extends BaseActivity {

    private TextView leftTitle, rightTitle;
    private LinearLayout rightLayout;
    private RelativeLayout leftLayout;
    private TextView centerTitle;
    private EditText accountPostEdit;
    private WebView webView;

    /**
     * These values come from the launching intent and are sent back unchanged in the update
     * request. getStringExtra returns null for a missing extra, so any of them can become null
     * despite the empty-string start.
     */
    private String phone = "";
    private String mobile = "";
    private String postCode = "";
    private String provinceId = "";
    private String cityId = "";
    private String areaId = "";
    private String accountAddress = "";
    private String gender = "";
    private String birthday = "";
    private String email = "";

    @Override
    protected View getContentView() {
        View view = getLayoutInflater().inflate(
                R.layout.activity_change_post_code_aty, null);
        return view;
    }

    @Override
    protected void handleAction(int requestType, String... args) {
        // 检查网络
        if (NetworkUtils.getNetworkType(this) == 0) {
            // A network type of 0 ends the call here, before the loading indicator is shown or any
            // task is queued.
            return;
        }
        showLoading();
        RequestTask request = null;
        // The dispatcher returned here is the one the finished task is added to at the end of this
        // method.
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        switch (requestType) {
            case 0:
                request = RequestFactory.createRequest(this, mShareFileUtils, R.string.user_modify_info);
                request.requestType = 0;
                break;
            case 1:
                // The ten strings are used by position in the order onClick passes them: phone,
                // mobile, postCode, accountAddress, provinceId, cityId, areaId, gender, birthday,
                // email. Reordering either side sends values into the wrong fields.
                request = RequestFactory.createProfileUpdateRequest(
                        ChangePostCodeAty.this,
                        mShareFileUtils,
                        args[0], args[1], args[2], args[3], args[4],
                        args[5], args[6], args[7], args[8], args[9], R.string.updateaccount);
                request.requestType = 1;
                break;
            default:
                break;
        }
        // Each task carries this activity's handler, so both replies reach handleMessage, which
        // tells them apart by requestType.
        request.handler = this.handler;
        mRequestDataSingleUitls.addRequest(request);
    }

    public void loadUrlWithParams(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                LogUtils.info("0000", "带进来的URL ==" + url);
                StringBuilder sbUrl = new StringBuilder();
                String versionName = AnalyticsUtils.getVersionName();

                String param = "";
                if (isLogin()) {
                    ComInfoBean info = getComInfo();
                    String sign = info.getSign();
                    String customerId = info.getCustomerId();

                    // A link ending in "customerId=" already names the key, so only the id value
                    // is appended. Example: ".../x?customerId=" becomes
                    // ".../x?customerId=7&sign=s&source=mobile...".
                    if (url.endsWith("customerId=")) {
                        sbUrl.append(customerId).append("&sign=").append(sign);
                        // The suffix has already joined a query string, so the next parameter
                        // needs "&".
                        param = "&";
                    } else {
                        sbUrl.append(url.contains("?") ? "&" : "?")
                                .append("customerId=").append(customerId)
                                .append("&sign=").append(sign);
                        param = "&";
                    }
                } else {
                    param = url.contains("?") ? "&" : "?";
                }

                sbUrl.append(param).append("source=mobile")
                        .append("&isAndroid=1")
                        .append("&version=").append(versionName);
                String newUrl = url + sbUrl;
                // 不记录带签名的完整地址
                LogUtils.info("0000", "拼好参数的URL-----" + url);
                webView.loadUrl(newUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initLayout() {
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        centerTitle = (TextView) findViewById(R.id.center_title);
        rightTitle = (TextView) findViewById(R.id.right_title);
        rightLayout = (LinearLayout) findViewById(R.id.right_layout);

        accountPostEdit = (EditText) findViewById(R.id.edit_account_post);

        webView = (WebView) findViewById(R.id.web_change_post_code);
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);

        // LOAD_NO_CACHE makes the WebView fetch the page from the network on every load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setLoadsImagesAutomatically(true);
        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);

        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);

        settings.setTextZoom(100);
        // setMixedContentMode exists from API 21. MIXED_CONTENT_ALWAYS_ALLOW allows mixed http
        // content on https pages.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Both clients are installed here, so link handling and JavaScript dialogs go through the
        // inner classes below.
        WebChromeClient webchromeclient = new ChromeClient();
        webView.setWebChromeClient(webchromeclient);
        WebViewClient webviewclient = new WebPageClient();
        webView.setWebViewClient(webviewclient);
    }

    private class WebPageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Links without an http or https scheme, such as "tel:", are handed to another app
            // through ACTION_VIEW. If no app can open one, the exception is swallowed and true
            // still keeps the WebView from loading it.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                return true;
            } else {
                // http and https links are loaded in this same WebView.
                view.loadUrl(url);
                return false;
            }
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

    /**
     * Each override only calls the default WebChromeClient behaviour for alerts, confirms and
     * titles.
     */
    private class ChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

            super.onReceivedTitle(view, title);
        }

    }

    @Override
    protected void initViews() {
        // All four header views report to onClick, which acts only on the ids it lists.
        leftTitle.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ImageView leftImage = (ImageView) findViewById(R.id.left_image);
        leftImage.setImageResource(R.drawable.back_icon);
        rightTitle.setText("保存");
        centerTitle.setText(getString(R.string.accountsmsg));

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        mobile = intent.getStringExtra("mobile");
        postCode = intent.getStringExtra("post_code");
        provinceId = intent.getStringExtra("provinceId");
        cityId = intent.getStringExtra("cityId");
        areaId = intent.getStringExtra("areaId");
        accountAddress = intent.getStringExtra("account_address");
        gender = intent.getStringExtra("gender");
        birthday = intent.getStringExtra("birthday");
        email = intent.getStringExtra("email");

        // The field starts with the code passed in the intent.
        accountPostEdit.setText(postCode);

        // Request type 0 fetches the link for the web page. No extra arguments are needed, so args
        // is empty.
        handleAction(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initLayout must come first because initViews and initData use the views it finds.
        // initData runs last since its request ends in webView.loadUrl.
        super.onCreate(savedInstanceState);
        initLayout();
        initViews();
        initData();
    }

    /**
     * what 8000 is a finished request and 8002 a timeout. hideLoading runs after every message,
     * balancing the showLoading in handleAction.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            RequestTask reqs = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000: { // 请求成功
                    switch (reqs.requestType) {
                        case 0:
                            // A response other than "0" loads no page and shows nothing.
                            RescuesBean condilistsuccess = (RescuesBean) reqs.result;
                            // 判断返回码
                            if ("0".equals(condilistsuccess.response)) {
                                String url = condilistsuccess.link;
                                loadUrlWithParams(url);
                            }

                            break;

                        case 1:
                            ActiveBean activeBean = (ActiveBean) reqs.result;
                            // 判断返回码

                            if ("0".equals(activeBean.response)) {
                                // Success shows a toast and closes the screen.
                                LogUtils.debug("12422",
                                        "response: " + activeBean.toString());
                                ToastUtils.showToast(
                                        ChangePostCodeAty.this,
                                        "恭喜您账户信息已修改成功");

                                finish();
                            }
                            // 清除登录信息并跳转登录
                            else if ("11".equals(activeBean.response)) {
                                // Response "11" overwrites each stored login value with an empty
                                // string, logs out the application object and opens the login
                                // screen.
                                mShareFileUtils.putString("balance", "");
                                mShareFileUtils.putString("cardid", "");
                                mShareFileUtils.putString("codeid", "");
                                mShareFileUtils.putString("customerid", "");
                                mShareFileUtils.putString("grade", "");
                                mShareFileUtils.putString("lasttime", "");
                                mShareFileUtils.putString("loginname", "");
                                mShareFileUtils.putString("name", "");
                                mShareFileUtils.putString("xnuid_data", "");
                                mShareFileUtils.putString("settingid_data", "");

                                MyApplication app = (MyApplication) ChangePostCodeAty.this.getApplication();
                                app.logout();

                                Intent intent = new Intent();
                                startActivity("LoginAty", intent, false);
                            } else {
                                // Any other response code shows the server's result text.
                                ToastUtils.showToast(ChangePostCodeAty.this, activeBean.result);
                            }

                            break;
                        default:
                            break;
                    }
                }
                break;
                case 8002: // 请求超时
                    timeOutDialog();
                    break;
                default:
                    break;
            }
            hideLoading();
        }
    };

    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }

        switch (v.getId()) {
            case R.id.left_layout: // 返回
                finish();
                break;
            case R.id.right_title: // 保存
                // Only emptiness and a length of exactly six are checked, so "12ab56" passes and
                // "12345" is refused. Either failure shows a message and sends nothing.
                postCode = accountPostEdit.getEditableText().toString();
                if (TextUtils.isEmpty(postCode)) {
                    toastShow.show("邮编不能为空");
                    accountPostEdit.requestFocus();
                    return;
                }
                if (postCode.length() != 6) {
                    toastShow.show("请您输入正确的邮编号");
                    return;
                }
                LogUtils.debug("12422", "account_post: " + postCode);
                // The current field value replaces postCode, while every other profile value is
                // sent as it came from the intent.
                handleAction(
                        1,
                        phone, mobile, postCode, accountAddress, provinceId,
                        cityId, areaId, gender, birthday, email);
                break;
        }
    }

    /**
     * Nothing is refreshed here, because results arrive through the handler instead.
     */
    @Override
    public void refresh(Object... params) {
    }
}
