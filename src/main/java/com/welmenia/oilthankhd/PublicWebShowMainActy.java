/*
 * Loads a web page passed in the starting intent into a WebView, appending login, source and
 * version query parameters plus a uid header, and lets page script call back into the app through
 * a bridge registered as "android". Through the bridge the page can open a share sheet, start a
 * login whose result reloads a stored URL, jump to in-app pages, pick a navigation app or ask for
 * an update check. The chrome client routes file-chooser requests through a camera-or-album dialog
 * and geolocation prompts through runtime permission and location-switch checks. Those flows
 * finish in onActivityResult and onRequestPermissionsResult, which answer the pending web
 * callbacks. Network replies arrive on MainHandler, and the back key walks WebView history while
 * skipping entries that are not network URLs.
 */
package com.welmenia.oilthankhd;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.AddressInfo;
import com.welmenia.oilthankhd.bean.ComInfoBean;
import com.welmenia.oilthankhd.bean.UserLoginBean;
import com.welmenia.oilthankhd.bean.share.active.ShareBean;
import com.welmenia.oilthankhd.bean.update.UpdateInfos;
import com.welmenia.oilthankhd.client.MyWebViewClient;
import com.welmenia.oilthankhd.event.UserLoginEvent;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.CameraUtils;
import com.welmenia.oilthankhd.tools.DeviceUtils;
import com.welmenia.oilthankhd.tools.KeyboardAdjuster;
import com.welmenia.oilthankhd.tools.ThreadPoolManager;
import com.welmenia.oilthankhd.tools.WxShareHelper;
import com.welmenia.oilthankhd.web.WebNavigationHandler;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class PublicWebShowMainActy extends BaseActivity {

    private static final int REQUEST_CODE = 10;
    /**
     * Request codes for the album picker, the camera and the two permission requests;
     * onActivityResult and onRequestPermissionsResult switch on them, so each must stay distinct
     * from the others, from 1001 used for login and from the location codes 100 and 101.
     */
    private static final int REQUEST_CODE_ALBUM = 1;
    private static final int REQUEST_CODE_CAMERA = 2;
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 3;
    private static final int REQUEST_CODE_PERMISSION_READ_STORAGE = 4;

    /**
     * Static so the static loadWXURL can reload the page after authorization returns; initLayout
     * points it at the WebView of the most recently created instance.
     */
    private static WebView mWebView;

    /**
     * Location request codes are instance fields, so onRequestPermissionsResult reaches them
     * through its default branch and ChromeClient compares against them directly.
     */
    public int REQUEST_CODE_ENABLE_LOCATION = 100;
    public int REQUEST_CODE_ACCESS_LOCATION_PERMISSION = 101;

    /**
     * Pending file-chooser callbacks from the page: the single-Uri one comes from openFileChooser,
     * the array one from onShowFileChooser. The paths that answer one of them set it back to null
     * afterwards, so a later chooser call starts fresh.
     */
    private ValueCallback<Uri> uploadMessage;  //接收回调结果
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Set by takePhoto before the camera opens; onActivityResult reads the path back to build the
     * Uri given to the page, while imageUri is what the camera writes to.
     */
    private String mCameraFilePath; //拍照的路径
    private Uri imageUri; //存放拍取的照片
    /**
     * Guards destroyWebView so the stop-and-clear step runs once, whether a finishing onPause or
     * onDestroy gets there first.
     */
    private boolean isDestroyed = false;  //表示该页面是否已销毁

    private MainHandler mHandler;
    /**
     * Extra headers for loadUrl, created lazily in loadWebview and reused, with its uid entry set
     * again on each load.
     */
    private Map<String, String> mHeadersMap;
    private ThreadPoolExecutor poolExecutor;

    private String goToUrl;  //打开的页面地址
    private String mTitle;   //打开的页面标题

    private Dialog mShareDialog;
    private Dialog mSelecDialog;

    /**
     * refreshWebPage prefers this over goToUrl and URL-decodes it before loading; it is not
     * cleared after use, so later refreshes keep using it.
     */
    private String webUrl;   //登录成功后需要继续访问的地址
    private String typeOfUrl;  // wel_page = 欢迎页进入
    private ChromeClient chromeClient;
    private RelativeLayout rlParentWeb;
    private TextView txt_back;
    private RelativeLayout backLayout;
    private ImageView left_image;
    private TextView txt_title;

    /**
     * Static so loadWXURL can send it as the uid header; filled from the stored "uuid" preference
     * in initData.
     */
    private static String UUID;
    public static String mLink; //微信授权后重新加载的地址
    /**
     * Copied from the stored login info by initUserData on each logged-in load and appended to
     * page URLs as customerId and sign.
     */
    private static String mCustomerId;
    private static String mSign;

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_public_web_show_main_acty, null);
    }

    @Override
    protected void handleAction(int type, String... args) {
        // A dispatcher is taken from MessageDispatcher.clearPending before anything is queued;
        // when the network type is 0 no request is sent.
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        if (NetworkUtils.getNetworkType(this) == 0) return;
        RequestTask request = null;
        // Type 1 builds the update-check request; type 2 builds the share report with args[0], the
        // share JSON, as its id. requestType is what MainHandler switches on when the reply
        // arrives.
        if (1 == type) {
            //版本更新
            request = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.renew);
            request.requestType = 1;
        } else if (2 == type) {
            //活动分享
            request = RequestFactory.createRequestWithId(this, mShareFileUtils, args[0], R.string.activitySuccess);
            request.requestType = 2;
        }
        // Replies come back through mHandler, so initData must have created it before any request
        // is made.
        request.handler = mHandler;
        mRequestDataSingleUitls.dispatch(request);
    }

    //供网页调用的JS接口
    public class JsBridge {

        /**
         * 弹出分享
         *
         * @param shareJson 分享到微信所需要的数据
         */
        @JavascriptInterface
        public void openWxShare(final String shareJson) {
            // Bridge methods run on a WebView background thread rather than the UI thread, so
            // showing the dialog is posted with runOnUiThread.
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

        /**
         * 微信客户端授权登录
         */
        @JavascriptInterface
        public void openWxLogin(String cycleLink) {
            // The link is kept in the static mLink so that loadWXURL, called once authorization
            // returns, knows which page to reload with the openid.
            mLink = cycleLink;
            AnalyticsUtils.onEvent(PublicWebShowMainActy.this, String.valueOf(6666));
            WxShareHelper.loginWx(PublicWebShowMainActy.this);
        }

        /**
         * 唤起APP相应功能页
         *
         * @param moduleId 功能页ID
         */
        @JavascriptInterface
        public void openAppPage(String moduleId, String data) {
            // An empty module id is ignored; any other id is passed to junpToPage with "1" as its
            // first argument.
            if (TextUtils.isEmpty(moduleId)) {
                return;
            }
            junpToPage("1", moduleId, data);
            // For these three module ids the web page also finishes after the jump; for any other
            // id it stays underneath.
            if (TextUtils.equals(moduleId, "1001") || TextUtils.equals(moduleId, "1010") || TextUtils.equals(moduleId, "1011")) {
                finish();
            }
        }

        /**
         * 跳转到登录
         *
         * @param url 登录成功后需要进行跳转的URL
         */
        @JavascriptInterface
        public void toLogin(String url) {
            // When logged out, the target URL is stored, a UserLoginEvent with status
            // webview_login is posted sticky so a subscriber registering later still receives it,
            // and LoginAty starts with request code 1001; onActivityResult then reloads if login
            // succeeded. When already logged in, the stored URL is loaded at once on the UI
            // thread.
            if (!isLogin()) {
                Intent intent = new Intent();
                webUrl = url;
                intent.putExtra("tag", "webview");
                UserLoginBean userLoginBean = new UserLoginBean();
                userLoginBean.setStatus("webview_login");
                EventBus.getDefault().postSticky(new UserLoginEvent(userLoginBean));
                intent.setClass(PublicWebShowMainActy.this, LoginAty.class);
                startActivityForResult(intent, 1001);
            } else {
                //已经登录
                webUrl = url;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshWebPage();
                    }
                });
            }
        }

        @JavascriptInterface
        public void openMapApp(String dataJsonStr) {
            // The JSON is parsed on the bridge thread and only the map-picker dialog is posted to
            // the UI thread.
            Gson gson = new Gson();
            LogUtils.log("0000", "dataJsonStr = " + dataJsonStr);
            final AddressInfo addressInfo = gson.fromJson(dataJsonStr, new TypeToken<AddressInfo>() {
            }.getType());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSelectMap(addressInfo);
                }
            });
        }

        @JavascriptInterface
        public void openUpdateApp() {
            // Starts the update check; MainHandler opens the upgrade screen only when the server
            // reports response "0".
            handleAction(1, "");
        }

    }


    @Override
    protected void initLayout() {
        rlParentWeb = (RelativeLayout) findViewById(R.id.rl_parent_web);
        txt_back = (TextView) findViewById(R.id.left_title);
        backLayout = (RelativeLayout) findViewById(R.id.left_layout);

        left_image = (ImageView) findViewById(R.id.left_image);
        txt_title = (TextView) findViewById(R.id.center_title);
        // This assignment also sets the static field that loadWXURL and MainHandler use.
        mWebView = (WebView) findViewById(R.id.my_base_webview);
    }

    @Override
    protected void initViews() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // initViews registers this listener on the back layout, and a click there is handled
        // exactly like the back key.
        onBackPressed();
    }

    @Override
    protected void initData() {
        // The handler and executor must exist before any bridge call or share, since handleAction
        // and shareTo use them.
        mHandler = new MainHandler(this);
        poolExecutor = ThreadPoolManager.getExecutor();
        // A device id is generated once and persisted under "uuid"; later launches reuse it, so
        // the uid header stays the same across sessions.
        boolean flag = TextUtils.isEmpty(mShareFileUtils.getString("uuid", ""));
        if (flag) {
            String deviceId = DeviceUtils.generateDeviceId();
            mShareFileUtils.putString("uuid", deviceId);
        }
        UUID = mShareFileUtils.getString("uuid", "");

        Intent intent = getIntent();
        if (intent != null) {
            try {
                // With no extras goToUrl stays null and no page is loaded at the end of this
                // method.
                if (intent.getExtras() != null) {
                    typeOfUrl = intent.getExtras().getString("TYPE_OF_URL");
                    goToUrl = intent.getExtras().getString("GO_TO_URL");  //要打开的页面地址
                    mTitle = intent.getExtras().getString("TITLE");//要打开的页面标题
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        txt_back.setVisibility(View.VISIBLE);
        left_image.setImageResource(R.drawable.back_icon);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true); //打开JS交互
        webSettings.setBlockNetworkImage(false);//不阻止网络图片
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不缓存
        webSettings.setLoadsImagesAutomatically(true);      //加载网络上的图片
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setAllowContentAccess(true);//设置可以访问ContentProvider
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);//启用DOM存储
        webSettings.setTextZoom(100);//页面缩放百分比
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Mixed content mode exists from API 21; always-allow lets an HTTPS page load HTTP
        // resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.requestFocusFromTouch();  //触摸的焦点
        // Page script sees the bridge as window.android, so it calls for example
        // android.openWxShare(json).
        mWebView.addJavascriptInterface(new JsBridge(), "android");
        mWebView.setWebViewClient(new MyWebViewClient(this));
        // Kept in a field because onActivityResult and onRequestPermissionsResult forward location
        // results to it.
        chromeClient = new ChromeClient();
        mWebView.setWebChromeClient(chromeClient);
        webSettings.setGeolocationEnabled(true);  //支持地理定位

        if (!TextUtils.isEmpty(goToUrl))
            loadWebview(goToUrl);
    }

    @Override
    public void refresh(Object... args) {

    }

    /**
     * Returns true for an empty array, since no entry is denied; onRequestPermissionsResult
     * returns early on an empty array before calling this.
     */
    public boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 刷新当前页
     */
    public void refreshWebPage() {
        if (!TextUtils.isEmpty(webUrl)) {
            try {
                String New_Url = URLDecoder.decode(webUrl, "utf-8");
                LogUtils.log("0000", "refresh -- New_Url = " + New_Url);
                loadWebview(New_Url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.log("0000", "refresh --Old_Url = " + goToUrl);
            loadWebview(goToUrl);
        }
    }

    public void loadWebview(String newUrl) {
        try {
            if (TextUtils.isEmpty(newUrl)) {
                return;
            }
            LogUtils.log("0000", "带进来的URL ==" + newUrl);
            StringBuilder builder = new StringBuilder();
            String versionName = AnalyticsUtils.getVersionName();
            if(isLogin()){
                // Refreshes mCustomerId and mSign from the stored login info before they are
                // appended.
                initUserData();
                //已登录时在链接上添加用户信息
                if (newUrl.endsWith("customerId=")) {
                    builder.append(mCustomerId).append("&sign=").append(mSign).append("&");
                } else {
                    String c = newUrl.contains("?") ? "&" : "?";
                    builder.append(c).append("customerId=").append(mCustomerId).append("&sign=").append(mSign).append("&");
                }
            }else{
                String n = newUrl.contains("?") ? "&" : "?";
                builder.append(n);
            }
            builder.append("source=mobile").append("&isAndroid=1&version=").append(versionName);
            String suffix = builder.toString();
            String url = newUrl + suffix;
            LogUtils.log("0000", "拼好参数的URL-----" + url);
            if(mHeadersMap == null){
                mHeadersMap = new HashMap<>();
            }
            // The stored device id goes in the uid header on every load.
            mHeadersMap.put("uid",UUID);
            mWebView.loadUrl(url, mHeadersMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 微信授权回调
     */
    public static void loadWXURL(String openid, String customerId, String sign) {

        // Acts only when openWxLogin has stored a link. Being static, it needs no activity
        // reference and reloads whichever WebView the static field holds, doing nothing if that is
        // null.
        if (!TextUtils.isEmpty(mLink)) {
            LogUtils.log("0000", "反射回来授权地址：" + mLink);
            StringBuilder builder = new StringBuilder();
            String versionName = AnalyticsUtils.getVersionName();
            if (!TextUtils.isEmpty(customerId)) {
                if (!mLink.endsWith("customerId=")) {
                    String c = mLink.contains("?") ? "&" : "?";
                    builder.append(c).append("customerId=");
                }
                builder.append(customerId).append("&sign=").append(sign).append("&");
            } else {
                String c = mLink.contains("?") ? "&" : "?";
                builder.append(c);
            }
            builder.append("openid=").append(openid).append("&").append("source=mobile").append("&isAndroid=1&version=").append(versionName);
            String suffix = builder.toString();
            String url = mLink + suffix;
            LogUtils.log("0000", "反射回来授权地址拼接参数后的URL：" + url);
            // A fresh header map is built here because mHeadersMap belongs to an instance and this
            // method is static.
            Map<String, String> headersMap = new HashMap<>();
            headersMap.put("uid", UUID);
            if (mWebView != null)
                mWebView.loadUrl(url, headersMap);
        }
    }

    /**
     * 初始化用户数据
     */
    private void initUserData() {
        // Copies the customer id and sign from getComInfo into the static fields that loadWebview
        // reads right after.
        ComInfoBean save = getComInfo();
        mCustomerId = save.getCustomerId();
        mSign = save.getSign();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super; if a finishing onPause already tore the WebView down, the isDestroyed
        // flag makes this do nothing.
        destroyWebView();
        LogUtils.log("0000","这个web销毁onDestroy方法执行");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.log("0000","onPause --- isFinishing ="+isFinishing());
        // Only a finishing pause tears the WebView down, so the page stays loaded while the
        // activity is merely in the background, for example during the camera, login or settings
        // screens.
        if(isFinishing()){
            destroyWebView();
        }
    }

    /**
     * 停止加载并清除Webview历史
     */
    private void destroyWebView() {
        LogUtils.log("0000","isDestroyed ="+ isDestroyed);
        if (isDestroyed) {
            return;
        }
        if(mWebView !=null){
            // Stops loading and clears history; the WebView itself is not destroyed here.
            mWebView.stopLoading();
            mWebView.clearHistory();
        }

        isDestroyed = true;

    }


    /**
     * 微信分享
     */
    public void shareTo(final String shareJson, final int flag) {
        // Nothing is shared when the helper reports the client is missing. Otherwise the share
        // JSON is reported through request type 2, whose reply is pushed into the page as
        // appShareSuccess, and the JSON is parsed and handed to the share helper on a pool thread,
        // with flag choosing the target picked in the dialog.
        if (!WxShareHelper.checkWxInstalled(this)) return;
        if (!TextUtils.isEmpty(shareJson)) {
            handleAction(2, shareJson);
            poolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Gson gson = new Gson();
                        // A malformed JSON lands in the catch below and nothing is shared.
                        ShareBean shareBean = gson.fromJson(shareJson, ShareBean.class);
                        if (shareBean != null) {
                            LogUtils.log("0000", "shareBean --toString = " + shareBean.toString());
                            WxShareHelper.shareWebpage(PublicWebShowMainActy.this, shareBean.getLink(), shareBean.getTitle(), shareBean.getDesc(), shareBean.getImgUrl(), flag);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }


    /**
     * 上传图片
     */
    public void uploadPicture() {
        // Offers camera or album; whichever path is taken ends up answering the pending upload
        // callbacks, and cancelling the dialog answers them with null.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("请选择图片上传方式");
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }
        });
        alertDialog.setPositiveButton("相机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //权限判断
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ActivityCompat.checkSelfPermission(PublicWebShowMainActy.this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(PublicWebShowMainActy.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PublicWebShowMainActy.this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_CODE_PERMISSION_CAMERA);
                        return;
                    }
                }
                takePhoto();
            }
        });
        alertDialog.setNegativeButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //先判断权限
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ActivityCompat.checkSelfPermission(PublicWebShowMainActy.this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PublicWebShowMainActy.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, REQUEST_CODE_PERMISSION_READ_STORAGE);
                        return;
                    }
                }
                chooseAlbumPic();
            }
        });
        alertDialog.create().show();
    }

    /**
     * 打开照相机
     */
    private void takePhoto() {
        // The path is remembered so onActivityResult can find the photo. From API 24 the camera
        // receives a FileProvider content Uri with authority package name plus ".fileprovider",
        // because passing a file Uri to another app is rejected there.
        mCameraFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg";
        File file = new File(mCameraFilePath);
        imageUri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        }
        CameraUtils.openCamera(this, imageUri, REQUEST_CODE_CAMERA);
    }

    /**
     * 打开本地相册
     */
    private void chooseAlbumPic() {
        // CATEGORY_OPENABLE limits the choices to content that can be opened as a stream; the pick
        // returns under REQUEST_CODE_ALBUM.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE_ALBUM);
    }

    /**
     * 删除回调(上传图片)
     */
    private void clearUploadMessage() {
        // Answers both pending callbacks with null; used when a permission was refused so the
        // page's file input gets a reply.
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    /**
     * 显示分享弹窗
     *
     * @param shareJson 分享到微信的数据
     */
    private void showShareDialog(final String shareJson) {
        // The dialog object is created once and reused, but a fresh content view is inflated on
        // each call so the button listeners capture the current shareJson.
        if (mShareDialog == null) {
            mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
            mShareDialog.setCanceledOnTouchOutside(true);
            mShareDialog.setCancelable(true);
        }
        Window dialogWindow = mShareDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.share_animation);
        View view = View.inflate(this, R.layout.lay_share, null);
        view.findViewById(R.id.tv_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The friend and moment buttons differ only in the flag handed to shareTo.
                shareTo(shareJson, WxShareHelper.wxInitFlag);
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(shareJson, WxShareHelper.defaultFlag);
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        dialogWindow.setContentView(view);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }

    /**
     * 从服务器获取的更新地址 下载APK
     */
    private void updateApp(String mUrl) {
        // Hands the download URL from the update reply to UpgradeVersionActivity.
        Intent intent = new Intent();
        intent.putExtra("url", mUrl);
        intent.setClass(PublicWebShowMainActy.this, UpgradeVersionActivity.class);
        startActivity(intent);
    }

    @Override
    @RequiresApi(api = 19)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the login request code from toLogin; the page reloads only if the user is now
        // logged in, whatever resultCode says.
        if (requestCode == 1001) {
            //从登录页返回，已登录则刷新
            if (isLogin()) {
                refreshWebPage();
            }
        } else if(requestCode == REQUEST_CODE_ENABLE_LOCATION){
            if(chromeClient != null){
                chromeClient.onLocationSettingsResult(requestCode);
            }
        }else if (requestCode == REQUEST_CODE_ALBUM || requestCode == REQUEST_CODE_CAMERA) {
            // If neither upload callback is pending, the result is ignored.
            if (uploadMessage == null && uploadMessageAboveL == null) return;
            if (resultCode != Activity.RESULT_OK) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }
            if (resultCode == Activity.RESULT_OK) {
                Uri result = null;
                switch (requestCode) {
                    case REQUEST_CODE_ALBUM:
                        if (data != null) {
                            result = data.getData();
                        } else {
                            result = null;
                        }
                        break;
                    case REQUEST_CODE_CAMERA:
                        // The camera returns no data, so the file at mCameraFilePath is announced
                        // to the media scanner and its file Uri, not the content Uri given to the
                        // camera, is passed to the page.
                        if (!TextUtils.isEmpty(mCameraFilePath)) {
                            File file = new File(mCameraFilePath);
                            Uri uri = Uri.fromFile(file);
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                            result = Uri.fromFile(file);
                        }
                        break;
                    default:
                        break;
                }
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    // The array form always gets a one-element array holding the chosen Uri.
                    uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                    uploadMessageAboveL = null;
                }
            }
        }
    }

    //WebChromeClient 是辅助 WebView 处理 Javascript 的对话框 、网站图标 、网站 title 、加载进度等

    private class ChromeClient extends WebChromeClient {

        //上传文件 5.0
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            // Returning true tells the WebView this client will answer the callback; the answer
            // arrives later from onActivityResult or one of the cancel paths.
            uploadMessageAboveL = filePathCallback;
            uploadPicture();
            return true;
        }


        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // Used by WebViews that call openFileChooser instead; the callback goes into the
            // single-Uri field.
            uploadMessage = valueCallback;
            uploadPicture();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Falls back to the title from the intent when the page reports none.
            if (!TextUtils.isEmpty(title)) {
                txt_title.setText(title);
            } else {
                txt_title.setText(mTitle);
            }

        }

        /**
         * The origin and callback from the latest prompt are kept so the later permission and
         * settings results can answer it; shouldShowRationale decides between a plain denial and
         * offering the settings dialog.
         */
        private GeolocationPermissions.Callback geolocationCallback;
        private String geolocationOrigin;
        private boolean shouldShowRationale = false;
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            this.geolocationOrigin = origin;
            this.geolocationCallback = callback;
            LogUtils.log("0000","******** onGeolocationPermissionsShowPrompt ***********");
            if (hasLocationPermission()){
                recheckLocation();
            }else {
                requestLocationPermission();
            }
        }

        private boolean hasLocationPermission(){
            boolean isPermission = false;
            // Only fine location is checked, although the request below asks for coarse as well.
            if (Build.VERSION.SDK_INT >= 23) {
                int locationFineleve = checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
                isPermission = locationFineleve == PackageManager.PERMISSION_GRANTED;
            }else {
                isPermission = ContextCompat.checkSelfPermission(PublicWebShowMainActy.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
            }
            return isPermission;
        }

        private boolean isLocationEnabled() {
            // From API 19 the LOCATION_MODE setting is read and a missing setting counts as off
            // (mode 0); below that a non-empty allowed-providers string counts as on.
            if (Build.VERSION.SDK_INT >= 19) {
                int mode;
                try {
                    mode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    mode = 0;
                }
                return mode != Settings.Secure.LOCATION_MODE_OFF;
            }
            else {
                String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                return !TextUtils.isEmpty(locationProviders);
            }
        }

        private void requestLocationPermission(){
            // shouldShowRequestPermissionRationale is true after a plain denial and false before
            // any request or after the user chose not to be asked again; it is stored before
            // asking so handleLocationDenied can choose its branch.
            if (Build.VERSION.SDK_INT >= 23 && shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")){
                //没有关闭
                shouldShowRationale = true;
            }else {
                //彻底关闭了，跳转到setting让用户手动去打开
                shouldShowRationale = false;
            }

            // Below API 23 there is no runtime request, so the settings dialog is shown instead.
            if (Build.VERSION.SDK_INT >= 23){
                requestPermissions(new String[]{ "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"},
                    REQUEST_CODE_ACCESS_LOCATION_PERMISSION);
            }else {
                showLocationSettingsDialog();
            }
        }

        //检查设备定位开关
        public void recheckLocation() {
            handleLocationPermission();
        }

        /**
         * With location services on, the page is granted with retain set, so the WebView remembers
         * the grant for this origin; otherwise the user is asked to turn location services on.
         */
        private void handleLocationPermission() {
            if (isLocationEnabled()){
                geolocationCallback.invoke(geolocationOrigin, true, true);
            }else {
                showLocationPrompt(geolocationOrigin, geolocationCallback);
            }
        }

        public void handleLocationDenied(){
            // If the system could still prompt, the page is denied without retaining; otherwise
            // the app settings dialog is offered.
            if (shouldShowRationale){
                geolocationCallback.invoke(geolocationOrigin, false, false);
            }else {
                showLocationSettingsDialog();
            }
        }

        //设备定位开关 授权回调
        public boolean onLocationSettingsResult(int requestCode){
            LogUtils.log("0000","******** onLocationWebReturnFromLocationSetting ***********");
            // The switch is read again on return because the settings screen's result code is not
            // passed in; any other request code returns false.
            if (requestCode == REQUEST_CODE_ENABLE_LOCATION){
                if (geolocationCallback != null) {
                    if (isLocationEnabled()) {
                        geolocationCallback.invoke(geolocationOrigin, true, true);
                    } else {
                        geolocationCallback.invoke(geolocationOrigin, false, false);
                    }
                }
            }else {
                return false;
            }
            return true;
        }

        //Android权限授权回调 申请位置权限
        public void onLocationPermissionsResult(int requestCode, @NonNull String[] permissions,  @NonNull int[] grantResults){
            LogUtils.log("0000","******** onLocationWebRequestPermissionsResult ***********");
            boolean flag = true;
            // Any denied entry counts as refusal; with every entry granted, the location switch is
            // checked next.
            loop1:for (int result: grantResults) {
                if (result == PackageManager.PERMISSION_DENIED){
                    flag = false;
                    break loop1;
                }
            }
            if (flag){
                recheckLocation();
            }else {
                handleLocationDenied();
            }
        }

        private void showLocationPrompt(final String origin, final GeolocationPermissions.Callback callback){
            AlertDialog.Builder builder= new AlertDialog.Builder(PublicWebShowMainActy.this);
            builder.setTitle("温馨提示");
            // Going to settings leaves the callback pending until onActivityResult calls
            // onLocationSettingsResult; Cancel denies at once.
            builder.setMessage(String.format("正在请求使用您当前的位置，是否前往开启定位服务？",origin));
            builder.setPositiveButton("前往开启", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, REQUEST_CODE_ENABLE_LOCATION);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, false, false);
                }
            });
            builder.create().show();
        }


        //去开启定位权限
        private void showLocationSettingsDialog(){
            AlertDialog.Builder builder= new AlertDialog.Builder(PublicWebShowMainActy.this);
            builder.setTitle("温馨提示");
            builder.setMessage("您禁止了应用获取当前位置的权限，是否前往开启？");
            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The app details page is started without a request code, so no result comes
                    // back here; only Cancel answers the page's request.
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    geolocationCallback.invoke(geolocationOrigin, false, false);
                }
            });
            builder.create().show();
        }

        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsAlert(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsConfirm(webView, s, s1, jsResult);
        }

        //获取网站的图标信息
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }
    }

    private void startMainPage() {
        LogUtils.log("0000","startMainPage --  返回键点击 -- typeOfUrl = "+ typeOfUrl);
        // When the page was opened from the welcome flow ("wel_page"), leaving starts
        // GuidPageFraAty first; in every case this activity then finishes.
        if (TextUtils.equals("wel_page", typeOfUrl)) {
            LogUtils.log("0000","startMainPage -- 回到首页 -- ");
            startActivity(new Intent(this, GuidPageFraAty.class));
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before initData configures the WebView, and initViews wires the
        // click listener last.
        KeyboardAdjuster.assist(this);
        initLayout();
        registerBus();
        initData();
        initViews();
    }

    @Override
    public void onBackPressed()
    {
        if(mWebView !=null)
        {
            // Steps back from the current entry one at a time, skipping entries that are not http
            // or https URLs or that WebNavigationHandler reports as payment pages, and jumps
            // straight to the first acceptable one. With history [A, pay, scheme, current], steps
            // -1 and -2 are skipped and goBackOrForward(-3) returns to A. If none qualifies,
            // startMainPage finishes the activity and super.onBackPressed also runs.
            int index = -1;
            LogUtils.log("0000","onBackPressed ---- index1="+index);
            WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
            while(mWebView.canGoBackOrForward(index))
            {
                LogUtils.log("0000","onBackPressed ---- index2="+index);
                WebHistoryItem item = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex()+index);
                String url = item.getUrl();
                if(!URLUtil.isNetworkUrl(url) || WebNavigationHandler.isWeChatPayUrl(url))
                {
                    index--;
                    LogUtils.log("0000","onBackPressed ---- index4="+index);
                }else{
                    mWebView.goBackOrForward(index);
                    LogUtils.log("0000","onBackPressed ---- index3="+index);
                    return;
                }
            }
            startMainPage();
            LogUtils.log("0000","onBackPressed ---- index5="+index);
        }
        super.onBackPressed();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to onBackPressed so the history walk also applies to
        // the hardware key.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as after an interrupted request, is ignored.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        AlertDialog.Builder builder;
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_CAMERA:
                // Both camera and storage must be granted to take a photo; otherwise either dialog
                // button answers the page with null, and "去设置" then opens this app's details page.
                if (hasAllPermissionsGranted(grantResults)) {
                    takePhoto();
                } else {
                    builder = new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("操作无法完成，您未授予此功能相关权限").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearUploadMessage();
                        }
                    });
                    builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearUploadMessage();
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    }).create().show();
                }
                break;
            case REQUEST_CODE_PERMISSION_READ_STORAGE:
                // Only the single read-storage result is checked before opening the album.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    chooseAlbumPic();
                } else {
                    builder = new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("无法访问相册，您未授予读取文件权限").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearUploadMessage();
                        }
                    });
                    builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearUploadMessage();
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    }).create().show();
                }
                break;
            default:
                //定位权限申请返回
                if(requestCode == REQUEST_CODE_ACCESS_LOCATION_PERMISSION && chromeClient != null){
                    chromeClient.onLocationPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
        }
    }

    /**
     * Filters the three fixed package names down to those installed, in mapsList order;
     * showSelectMap reveals one button per entry.
     */
    public List<String> hasMap() {
        List<String> mapList = mapsList();
        List<String> arr = new ArrayList<>();
        for (int i = 0; i < mapList.size(); i++) {
            if (isAvilible(mapList.get(i))) {
                arr.add(mapList.get(i));
            }
        }
        return arr;
    }

    /**
     * 调起百度地图
     */
    public void toBaidu(AddressInfo addressInfo) {
        LogUtils.log("0000", "百度地图");
        //调起百度地图
        try {
            // Builds a deep link from the address name and coordinates and pins the intent to that
            // app's package; if the app cannot handle it, startActivity throws and the exception
            // is only printed. The other two launchers follow the same pattern.
            Intent intent = new Intent("android.intent.action.VIEW",
                    android.net.Uri.parse("baidumap://map/direction?destination=name:"+addressInfo.getDname()+"|latlng:"+addressInfo.getDlat()+","+addressInfo.getDlon()+"&coord_type=gcj02&mode=driving&src=com.welmenia.oilthankhd"));
            intent.setPackage("com.baidu.BaiduMap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调起高德地图导航功能
     */
    public void toGaodeNavi(AddressInfo addressInfo) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW",
                    android.net.Uri.parse("amapuri://route/plan/?sourceApplication=com.welmenia.oilthankhd&dname="+addressInfo.getDname()+"&dlat="+addressInfo.getDlat()+"&dlon="+addressInfo.getDlon()+"&dev=0&t=0"));
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调起腾讯地图
     */
    public void toTencent(AddressInfo addressInfo) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW",
                    android.net.Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=&to="+addressInfo.getDname()+"&tocoord="+addressInfo.getDlat()+","+addressInfo.getDlon()+"&policy=0&referer=com.welmenia.oilthankhd"));
            intent.setPackage("com.tencent.map");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断地图app是否安装了
     */
    public boolean isAvilible(String packageName) {
        // Reads the full installed-package list on every call, so hasMap performs three full
        // scans; flags 0 asks for no extra package details.
        final PackageManager packageManager = getPackageManager(); // 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0); // 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<>(); // 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        // 判断想要打开的app是已经存在于用户手机中
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * 组装地图包名的集合
     */
    public List<String> mapsList() {
        List<String> mapList = new ArrayList<>();
        mapList.add("com.baidu.BaiduMap");
        mapList.add("com.autonavi.minimap");
        mapList.add("com.tencent.map");
        return mapList;
    }

    /**
     * 选择地图的Dialog
     */
    private void showSelectMap(AddressInfo addressInfo){
        // The dialog is created once and reused, while a new view is inflated each time so the
        // buttons capture the current address.
        if (mSelecDialog == null) {
            mSelecDialog = new Dialog(this, R.style.dialog_bottom_full);
            mSelecDialog.setCanceledOnTouchOutside(true);
            mSelecDialog.setCancelable(true);
        }
        Window dialogWindow = mSelecDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.share_animation);
        View view = View.inflate(this, R.layout.lay_select_map, null);
        View cancel = view.findViewById(R.id.map_toast_cancelbt);
        View gaodebt = view.findViewById(R.id.map_toast_gaodebt);
        View baidubt = view.findViewById(R.id.map_toast_baidubt);
        View tencentbt = view.findViewById(R.id.map_toast_tencentbt);
        View hinttv = view.findViewById(R.id.map_toast_hinttv);

        // Buttons are made visible only for installed apps, and the hint view only when none are
        // installed.
        List<String> apps = hasMap();
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).contains("com.autonavi.minimap")) {
                gaodebt.setVisibility(View.VISIBLE);
            } else if (apps.get(i).contains("com.baidu.BaiduMap")) {
                baidubt.setVisibility(View.VISIBLE);
            } else if (apps.get(i).contains("com.tencent.map")) {
                tencentbt.setVisibility(View.VISIBLE);
            }
        }
        if (apps.size() == 0) {
            hinttv.setVisibility(View.VISIBLE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelecDialog != null && mSelecDialog.isShowing()) {
                    mSelecDialog.dismiss();
                }
            }
        });
        gaodebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toGaodeNavi(addressInfo);
                if (mSelecDialog != null && mSelecDialog.isShowing()) {
                    mSelecDialog.dismiss();
                }
            }
        });

        baidubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBaidu(addressInfo);
                if (mSelecDialog != null && mSelecDialog.isShowing()) {
                    mSelecDialog.dismiss();
                }
            }
        });

        tencentbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTencent(addressInfo);
                if (mSelecDialog != null && mSelecDialog.isShowing()) {
                    mSelecDialog.dismiss();
                }
            }

        });
        dialogWindow.setContentView(view);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mSelecDialog.show();
    }
    private class MainHandler extends Handler {

        private WeakReference<PublicWebShowMainActy> activityRef;

        public MainHandler(PublicWebShowMainActy activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Results are dispatched by msg.what and then task.requestType; only 8000 with type 1
            // or 2 does more than hide the loading view.
            RequestTask task = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    switch (task.requestType) {
                        case 2:
                            //活动分享
                            String json = (String) task.result;
                            LogUtils.log("0000", "活动分享成功调用接口返回的JSON = " + json);
                            // The reply JSON is placed inside single quotes in a javascript: URL
                            // that calls the page's appShareSuccess function.
                            if (mWebView != null)
                                mWebView.loadUrl("javascript:appShareSuccess('" + json + "')");
                            hideLoading();
                            break;
                        case 1:
                            //更新
                            UpdateInfos mInfo = (UpdateInfos) task.result;
                            // Only a response of "0" opens the upgrade screen with the URL from
                            // the reply's info.
                            if ("0".equals(mInfo.getResponse())) {
                                String url = mInfo.getInfo().getUrl();
                                updateApp(url);
                            }
                            hideLoading();
                            break;
                        default:
                            hideLoading();
                            break;
                    }
                    break;
                default:
                    hideLoading();
                    break;
            }
        }
    }

}
