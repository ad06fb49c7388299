/*
 * Shows a voucher web page in a full-screen WebView with a transparent background and lets the
 * page's script call back into the app. initData configures the WebView, reads the goToUrl and
 * goodId extras and calls loadVoucherPage. loadVoucherPage builds the final URL from the stored
 * card and customer ids, the good id and a device id from buildDeviceId. The script object
 * registered as "android" can close the screen, start login or open the voucher list. After a
 * login result, onActivityResult reloads the page so it carries the new customer id, and back
 * presses walk the WebView history before leaving.
 */
package com.welmenia.oilthankhd;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.welmenia.oilthankhd.tools.SignUtils;
import com.welmenia.oilthankhd.tools.ViewUtils;

public class VoucherListActy extends BaseActivity {
    private RelativeLayout listLayout;
    private WebView voucherWebView;
    private String targetUrl;
    private String goodId;
    /**
     * Holds the last computed card-and-customer value. It starts empty and is only overwritten
     * when a card id is stored, so a later empty card id leaves the previous value in place for
     * the next reload.
     */
    private String cardAndCustomerId = "";
    /**
     * The launching intent, kept so toTicket can add extras to it and pass it on.
     */
    private Intent intent;
    /**
     * 加载页面
     */
    private void loadVoucherPage() {
        // Any failure below is caught and printed, and then no page is loaded. Examples are a card
        // id shorter than six characters in substring(6), or a missing goodId extra.
        try {
            StringBuilder builder = new StringBuilder();
            String cardid = mShareFileUtils.getString("cardid", "");
            if(!TextUtils.isEmpty(cardid)){
                // Drops the first six characters of the card id and appends the customer id. For
                // example, card id "ABCDEF1234" and customer id "77" give "123477", which is then
                // Base64 encoded.
                cardAndCustomerId = cardid.substring(6) + mShareFileUtils.getString("customerid", "");
            }
            String base64CustomerId =
                    new String(Base64.encode(cardAndCustomerId.getBytes(), Base64.DEFAULT));
            // Null when the phone-state permission is missing or the lookup fails; StringBuilder
            // then appends the text "null".
            String deviceId = buildDeviceId();
            String base64GoodId = new String(Base64.encode(goodId.getBytes(), Base64.DEFAULT));
            // The parameters are joined with '&'. This relies on targetUrl already having a query
            // string, which initData guarantees for a non-empty goToUrl.
            String pageUrl = builder.append(targetUrl).append("&source=mobile&customerId=").append(base64CustomerId)
                    .append("&goodId=").append(base64GoodId).append("&deviceId=").append(deviceId).toString();
            // 使用Base64编码的Customerid进行参数的传递
            voucherWebView.loadUrl(pageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_voucher_list_acty, null);
    }

    @Override
    protected void handleAction(int what, String... result) {
    }

    @Override
    protected void initLayout() {
        listLayout = (RelativeLayout) findViewById(R.id.rl_list_voucher);
        ViewUtils.setBackgroundAlpha(listLayout, 60);
        voucherWebView = (WebView) findViewById(R.id.wv_voucher_list);
    }

    @Override
    protected void initViews() {
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initData() {
        WebSettings settings = voucherWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadsImagesAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setTextZoom(100);
        // 支持调取Https的数据内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置为混合模式
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // A plain WebChromeClient gives the page default handling of browser-UI callbacks such as
        // script dialogs.
        voucherWebView.setWebChromeClient(new WebChromeClient());
        voucherWebView.setWebViewClient(new VoucherListPageClient());
        // Color 0 is fully transparent, so whatever lies behind the WebView in the layout shows
        // through.
        voucherWebView.setBackgroundColor(0); // 0x00000000
        // js调用java
        voucherWebView.addJavascriptInterface(new VoucherListJsBridge(), "android");
        intent = getIntent();
        targetUrl = intent.getStringExtra("goToUrl");
        if(!TextUtils.isEmpty(targetUrl)){
            targetUrl = targetUrl.contains("?")?(targetUrl+"&source=mobile"):(targetUrl+"?source=mobile");
        }
        goodId = intent.getStringExtra("goodId");
        // Needs targetUrl and goodId from the lines above, so it must come after the extras are
        // read.
        loadVoucherPage();

    }



    /**
     * When READ_PHONE_STATE is granted, returns SignUtils.sign applied to the telephony device id,
     * ANDROID_ID and build serial joined together. Otherwise it requests the permission with
     * request code 1 and returns null, so a load made before the user grants it carries no device
     * id. Any exception also yields null.
     */
    public String buildDeviceId() {
        try {
            int permissionCheck =
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager phoneMgr =
                        (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                String local_phone_deviceid = phoneMgr.getDeviceId();
                String local_serialID = android.provider.Settings.Secure.getString(
                        this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                String serial = android.os.Build.SERIAL;
                String deviceid = SignUtils.sign(local_phone_deviceid + local_serialID + serial);
                return deviceid;
            } else {
                // 该权限已拒绝过，可以向用户说明原因后再申请
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_PHONE_STATE)) {

                } else {

                }
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                        1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * JS与APP实现交互接口
     */
    public class VoucherListJsBridge {

        @JavascriptInterface
        public void toClose() {
            finish();
            overridePendingTransition(0,0);
        }

        /**
         * When not logged in, opens LoginAty for result with tag "manual", and onActivityResult
         * reloads the page afterwards. When already logged in, it reloads at once, posted to the
         * UI thread because this method runs on a bridge thread and the WebView must be driven
         * from the UI thread.
         */
        @JavascriptInterface
        public void toLogin() {
            // 跳转到登录页面
            if (!isLogin()) { // 判断是否已经登录
                Intent intent = new Intent();
                intent.putExtra("tag", "manual");
                intent.setClass(VoucherListActy.this, LoginAty.class);
                startActivityForResult(intent, 0);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadVoucherPage();
                    }
                });
            }
        }

        /**
         * When logged in, passes "MyVoucherActy" and the launching intent to startActivity and
         * closes this screen. Otherwise it sets "function" to "MyVoucherActy" on that same stored
         * intent and opens "LoginAty"; the extra stays on the intent for later calls.
         */
        @JavascriptInterface
        public void toTicket() {
            // 跳转到优惠券的页面
            if (isLogin()) {
                startActivity("MyVoucherActy", intent,true);
                finish();
            } else {
                intent.putExtra("function", "MyVoucherActy");
                startActivity("LoginAty", intent, true);
            }

        }
    }

    private class VoucherListPageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links are loaded in this same WebView.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                return false;
            }
            // Other schemes are handed to the system as ACTION_VIEW. If no app handles them, the
            // exception is swallowed, and returning true stops the WebView from loading them
            // itself.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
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

    @Override
    public void refresh(Object... param) {
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs after any activity started for result returns, whatever its request or result code.
        // The page is reloaded only when stored login data now exists.
        super.onActivityResult(requestCode, resultCode, data);
        if (isLogin()) { // 判断是否已经登录
            loadVoucherPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout must run before initData, which dereferences voucherWebView.
        initLayout();
        setFullScreen();
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键优先在WebView内后退
        if (keyCode == KeyEvent.KEYCODE_BACK && voucherWebView.canGoBack()) {
            // Consumes the back key while there is WebView history, so the screen only closes once
            // the history is exhausted.
            voucherWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
