/*
 * Shows a voucher web page in a titled screen with a back button. This activity extends Activity
 * directly and keeps its own preferences helper. onCreate sets the layout, initialises
 * shareFileUtils, finds the views, configures the WebView and loads the page, then hooks up the
 * back button. loadVoucherPage builds the URL from the goToUrl extra, the Base64-encoded
 * card-and-customer and good ids, and a device id from buildDeviceId. The page's script can
 * request login through the "android" bridge, a login result reloads the page, and the title bar
 * follows the loaded page's title.
 */
package com.welmenia.oilthankhd;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.tools.SignUtils;
import com.frame.utils.PrefsHelper;

public class VoucherWebActy extends Activity implements View.OnClickListener {
    private TextView leftTitle;
    private RelativeLayout leftLayout;
    private ImageView leftImage;
    private TextView centerTitle;
    private WebView webView;
    /**
     * Must be initialised in onCreate before any getString, since setupViews triggers
     * loadVoucherPage, which reads from it.
     */
    public PrefsHelper shareFileUtils = new PrefsHelper();
    private String url;
    private String goodId;
    private Intent intent;
    /**
     * Starts empty and keeps its last value across reloads when no card id is stored.
     */
    private String cardAndCustomerId = "";
    /**
     * 加载页面
     */
    private void loadVoucherPage() {
        // Failures are printed and leave the page unloaded. Examples are a card id under six
        // characters or a missing goodId extra.
        try {
            StringBuilder builder = new StringBuilder();
            String cardid = shareFileUtils.getString("cardid", "");
            if(!TextUtils.isEmpty(cardid)){
                // For example, card id "ABCDEF1234" and customer id "77" give "123477", which is
                // then Base64 encoded.
                cardAndCustomerId = cardid.substring(6) + shareFileUtils.getString("customerid", "");
            }
            String base64CustomerId = new String(Base64.encode(cardAndCustomerId.getBytes(), Base64.DEFAULT));
            String deviceId = buildDeviceId();
            String base64GoodId = new String(Base64.encode(goodId.getBytes(), Base64.DEFAULT));
            // url is used exactly as passed in goToUrl, so the '&'-joined parameters form a query
            // only if that URL already contains '?'. A null deviceId appears as the text "null".
            String pageUrl = builder.append(url).append("&source=mobile&customerId=").append(base64CustomerId)
                    .append("&goodId=").append(base64GoodId).append("&deviceId=").append(deviceId).toString();
            // 使用Base64编码的Customerid进行参数的传递
            webView.loadUrl(pageUrl); }
        catch (Exception e) { e.printStackTrace(); } }


    protected void findViews() {
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftImage = (ImageView) findViewById(R.id.left_image);

        centerTitle = (TextView) findViewById(R.id.center_title);
        webView = (WebView) findViewById(R.id.voucher_wv);
    }

    protected void setListeners() {
        leftLayout.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    protected void setupViews() {
        leftTitle.setVisibility(View.VISIBLE);
        leftImage.setImageResource(R.drawable.back_icon);
        WebSettings settings = webView.getSettings();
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

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new VoucherWebPageClient());
        // js调用java
        webView.addJavascriptInterface(new VoucherWebJsBridge(), "android");
        intent = getIntent();
        url = intent.getStringExtra("goToUrl");
        goodId = intent.getStringExtra("goodId");
        // Requires url and goodId from the two lines above.
        loadVoucherPage();
    }

    /**
     * 判断是否已经登录
     */
    public boolean isLoggedIn(){
        // Logged in means both customerid and codeid are stored and non-empty; if either is
        // missing the result is false.
        String customerid = shareFileUtils.getString("customerid","");
        String codeid = shareFileUtils.getString("codeid","");
        if(!customerid.equals("") && !codeid.equals("") ){
            return true;
        }else{
            return false;
        }
    }


    /**
     * 创建并获取登陆的设备唯一码
     */
    public String buildDeviceId() {
        // When READ_PHONE_STATE is granted, returns SignUtils.sign over the telephony device id,
        // ANDROID_ID and build serial joined together. Otherwise it requests the permission with
        // request code 1 and returns null. Any exception also yields null.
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
                // The request is asynchronous, so this call still returns null. An id is only
                // produced on a later call, once the permission is granted.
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
    public class VoucherWebJsBridge {
        /**
         * Runs on a WebView bridge thread. An already logged-in user gets a reload posted to the
         * UI thread. Otherwise LoginAty is started for result with tag "manual", and
         * onActivityResult reloads afterwards.
         */
        @JavascriptInterface
        public void toLogin() {
            // 跳转到登录页面
            if (!isLoggedIn()) { // 判断是否已经登录
                Intent intent = new Intent();
                intent.putExtra("tag", "manual");
                intent.setClass(VoucherWebActy.this, LoginAty.class);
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
    }

    private class VoucherWebPageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Web links stay in this WebView.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                return false;
            }
            // Non-web schemes go to an external app via ACTION_VIEW. With no handler the exception
            // is dropped, and true keeps the WebView from loading them.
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
            // Copies the loaded page's title into the header; an empty or missing title keeps the
            // previous text.
            try {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    centerTitle.setText(title);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                // The header back button walks WebView history first and closes the screen only
                // when there is none.
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning result, whatever its codes, triggers a reload once login data is present,
        // so the URL picks up the new customer id.
        super.onActivityResult(requestCode, resultCode, data);
        if (isLoggedIn()) { // 判断是否已经登录
            loadVoucherPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_web_acty);
        // Must precede setupViews, whose page load reads the stored ids through this helper.
        shareFileUtils.init(this,"OilThank",0);
        // findViews must run before setupViews and setListeners, which use the views it looks up.
        findViews();
        setupViews();
        setListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键优先在WebView内后退
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // Consumes back while history exists; otherwise default handling applies.
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
