/*
 * Gates app start behind privacy consent and runtime permissions, then routes to a deep-link
 * target, a guide page or the welcome screen. On creation it reads the stored privacy version and
 * an application-level consent tag; if either is present it fetches the current privacy version
 * from the server, otherwise it shows the in-layout consent panel. Server responses reach
 * SplashHandler, which passes the version to handlePrivacyVersion; a matching version or a set tag
 * leads to checkPermissions, and a mismatch shows the panel again. Permission handling ends in
 * enterMainFlow, which sets up analytics, tries the URL scheme and otherwise picks the next
 * screen. Preferences in mShareFileUtils hold the privacy version, device uuid and stored version
 * name across launches.
 */
package com.welmenia.oilthankhd;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.AppconfigData;
import com.welmenia.oilthankhd.bean.AppconfigStatusBean;
import com.welmenia.oilthankhd.bean.ComInfoBean;
import com.welmenia.oilthankhd.db.AdressDbManager;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.DeviceUtils;
import com.welmenia.oilthankhd.tools.ThreadPoolManager;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;
import com.frame.utils.ySysInfoUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ThreadPoolExecutor;

public class SplashMainActy extends BaseActivity {

    private TextView privacyDetailView;
    private TextView unagreeView;
    private TextView agreeView;
    /**
     * Loaded once in initData; its customer id is sent with the consent request, and stays null
     * when getComInfo returns null.
     */
    private ComInfoBean comInfo;
    private String customerId;
    private ThreadPoolExecutor threadPool;
    private SplashHandler handler;
    private MyApplication app;
    private RelativeLayout rootLayout;
    /**
     * Set after the first permission request so that later calls to checkPermissions, such as a
     * second privacy-version response, do not ask again.
     */
    public Boolean permissionRequested = false;
    private boolean rationaleShown;

    /**
     * Decides between the permission step and showing consent again. When the consent tag is set,
     * pv is saved first, so the later comparison always passes. Example: stored "3", server "4",
     * no tag: nothing is saved, the versions differ and the panel is shown again.
     */
    private void handlePrivacyVersion(String pv) {
        String privacyTag = app.getPrivacyTag();
        LogUtils.debug("0000", "setData -- mPrivacyTag = " + privacyTag);
        if (!TextUtils.isEmpty(privacyTag)) {
            this.mShareFileUtils.putString("privacy_version", pv);
            LogUtils.debug("0000", "privacy - version = " + pv);
        }
        String version = this.mShareFileUtils.getString("privacy_version", "");
        if (TextUtils.equals(pv, version) || !TextUtils.isEmpty(privacyTag)) {
            checkPermissions();
            return;
        }
        showPrivacyHint();
    }

    /**
     * Same order as the request made in requestPermissions with request code 1;
     * hasMissingPermission checks each entry.
     */
    static final String[] requiredPermissions = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private boolean isPermissionMissing(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Fills the panel's text view with the full consent text (type 1) before making the overlay
     * visible.
     */
    private void showPrivacyHint() {
        setPrivacyText(1, privacyDetailView);
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The missing-permission check is combined with the API level because runtime requests only
     * exist from Android M. Once a request is under way this returns without continuing;
     * onRequestPermissionsResult resumes the flow.
     */
    private void checkPermissions() {
        if (hasMissingPermission(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionRequested) {
                requestPermissions();
                permissionRequested = true;
            }
            return;
        } else {
            enterMainFlow();
        }

    }

    /**
     * Requests all three permissions together only when the system reports that no rationale is
     * due for any of them. If a rationale is due, or nothing is missing, no request is made and
     * the flow goes straight to enterMainFlow.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                rationaleShown = ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.READ_PHONE_STATE);

                if (!rationaleShown) {
                    ActivityCompat.requestPermissions(this, requiredPermissions, 1);
                    return;
                }


            }
        }
        enterMainFlow();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        // Continues on request code 1 whatever grantResults holds, so a denied permission does not
        // block start-up.
        if (requestCode == 1) {
            enterMainFlow();
        }
    }

    /**
     * Analytics setup always runs before routing. A handled URL scheme has already finished this
     * activity, so the normal jump is skipped to avoid starting two screens.
     */
    private void enterMainFlow() {
        initSdk();
        boolean isJump = handleUrlScheme();
        LogUtils.debug("0000", "Boolean --jumpFunction返回值 = " + isJump);
        if (isJump) {
            return;
        } else {
            LogUtils.debug("0000", "URL协议跳过进入正常流程跳转");
            jumpToGuideOrWelcome();
        }

    }

    private void initSdk() {
        LogUtils.debug("0000", "初始化SDK");
        try {
            // The device id is generated only when none is stored, so it stays the same across
            // launches once written.
            String u = mShareFileUtils.getString("uuid", "");
            if (TextUtils.isEmpty(u)) {
                u = DeviceUtils.generateDeviceId();
                mShareFileUtils.putString("uuid", u);
            }
            // Any exception here is swallowed so that a failed analytics setup cannot stop the
            // jump that follows.
            AnalyticsUtils.init(getApplicationContext(), null, null, 1, "");
        } catch (Exception e) {

        }
    }

    private void jumpToGuideOrWelcome() {
        Intent intent = new Intent();
        // An empty stored value, as on first launch, never equals the current version name, so the
        // guide page is shown.
        String oldVersion = mShareFileUtils.getString("shareversion", "");
        String version = ySysInfoUtils.getVersionName(SplashMainActy.this);
        LogUtils.debug("0000", "oldVersion = " + oldVersion + "  version = " + version);
        if (!TextUtils.equals(oldVersion, version)) {
            //新引导页
            LogUtils.debug("0000", "版本不一致时跳转引导页");
            intent.setClass(SplashMainActy.this, NewGuidePageActivity.class);
        } else {
            intent.setClass(SplashMainActy.this, WelAty.class);

        }
        startActivity(intent);
        // Turns off the transition animation. finish() then removes the splash screen from the
        // back stack, so Back does not return to it.
        this.overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Second-chance consent shown after the panel's disagree button. The dialog cannot be
     * cancelled by touch or Back, so the user must pick one of its two buttons.
     */
    private void showPrivacyDialog() {
        View inflate = View.inflate(this, R.layout.privaty_agree_dialog, null);
        TextView agreeBtn = inflate.findViewById(R.id.tv_agree_use);
        TextView peiMes = inflate.findViewById(R.id.tv_peivacy_dialog_mes);
        TextView unAgreeBtn = inflate.findViewById(R.id.tv_unagree_too);
        setPrivacyText(2, peiMes);
        AlertDialog alertDialog = new AlertDialog.Builder(SplashMainActy.this).setView(inflate).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        // The window attributes are read, changed to wrap content and centred, then written back;
        // changes to lp alone have no effect until setAttributes.
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);
        alertDialog.show();
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Does the same as the panel's agree button: sets the consent tag, refreshes
                    // the privacy version (request 0) and sends consent for customerId (request
                    // 1).
                    app.setPrivacyTag("1");
                    handleAction(0);
                    handleAction(1, customerId);
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        unAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagreeing here only finishes this activity; nothing is stored.
                exitApp2();
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    private void exitApp2() {
        finish();
    }

    @Override
    protected View getContentView() {

        return getLayoutInflater().inflate(R.layout.activity_splash_main_acty, null);
    }

    @Override
    public void refresh(Object... datas) {

    }

    /**
     * 1-弹窗提示，2-第二次弹窗
     *
     * @param type
     * @param agreeView
     */
    public void setPrivacyText(int type, TextView agreeView) {
        try {
            // numStart is the offset where the privacy-policy title begins, policyLen is that
            // title's length, and numEnd is the length of the service-agreement title, not an end
            // offset.
            StringBuilder sbText = new StringBuilder();
            int numStart = 0;
            int numEnd = 0;
            int policyLen = 0;
            switch (type) {
                case 1:
                    sbText.append("\t\t欢迎使用\"油中感谢\"APP").append("\n\t\t").append("为向您提供更便捷的服务并确保您的账号和服务安全，我们会收集、使用必要的信息。" + "用户信息（包含个人基本资料、证件号码、手机号码等信息，以便帮助您账号的注册和校验）、" + "设备信息（包括设备型号、操作系统、登录IP地址、接入网络的方式、类型和状态、设备序列号、MAC地址及IMSI等信息，以保障您账号和交易安全）、" + "位置信息（更精准的订单配送及所在地的相关公告）等信息。").append("\n\t\t").append("若您不同意提供相关信息开通相关设备及功能，您将无法享受对应服务，同时未经您同意，我们不会从第三方处获取、共享或向其提供您的信息。")
                            .append("\n\t\t").append("关于您个人信息的相关问题，详见").append("《隐私政策》").append("和").append("《服务协议》").append("全文，请您认真阅读并充分理解，如您同意我们的政策内容，请点击并继续使用本软件。");
                    // Sums the lengths of every piece appended before the privacy-policy title.
                    // Any change to the appended text must be mirrored here, or the links land on
                    // the wrong characters.
                    numStart = "\t\t欢迎使用\"油中感谢\"APP".length() + "\n\t\t".length() + ("为向您提供更便捷的服务并确保您的账号和服务安全，我们会收集、使用必要的信息。" + "用户信息（包含个人基本资料、证件号码、手机号码等信息，以便帮助您账号的注册和校验）、" + "设备信息（包括设备型号、操作系统、登录IP地址、接入网络的方式、类型和状态、设备序列号、MAC地址及IMSI等信息，以保障您账号和交易安全）、" + "位置信息（更精准的订单配送及所在地的相关公告）等信息。").length() + "\n\t\t".length() + "若您不同意提供相关信息开通相关设备及功能，您将无法享受对应服务，同时未经您同意，我们不会从第三方处获取、共享或向其提供您的信息。".length() + "\n\t\t".length() + "关于您个人信息的相关问题，详见".length();
                    policyLen = "《隐私政策》".length();
                    numEnd = "《服务协议》".length();

                    break;
                // Any type other than 1 or 2 leaves the text empty, so the second setSpan is out
                // of range; the exception is caught and the view keeps its old text.
                case 2:
                    sbText.append("\t\t亲，我们深知个人信息对您的重要性，我们将严格遵守法律法规，采取相应的安全保护措施，尽力保护您的个人信息安全可控。如您仍不同意本").append("《隐私政策》").append("和").append("《服务协议》").append("，很遗憾我们将无法为您提供服务。");
                    numStart = "\t\t亲，我们深知个人信息对您的重要性，我们将严格遵守法律法规，采取相应的安全保护措施，尽力保护您的个人信息安全可控。如您仍不同意本".length();
                    policyLen = "《隐私政策》".length();
                    numEnd = "《服务协议》".length();
                    break;

            }


            SpannableString ss = new SpannableString(sbText.toString());
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    AnalyticsUtils.onEvent(SplashMainActy.this, String.valueOf(2013));
                    Intent intent = new Intent();
                    intent.setClass(SplashMainActy.this, SplashPrivacyActy.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link in the privacy colour without an underline; the span still
                    // gets the default click handling.
                    ds.setColor(getColorValues(R.color.blue_privacys_txt));
                    ds.setUnderlineText(false);
                }
            };
            ss.setSpan(clickableSpan, numStart, numStart + policyLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    AnalyticsUtils.onEvent(SplashMainActy.this, String.valueOf(2014));
                    Intent intent = new Intent();
                    intent.setClass(SplashMainActy.this, SplashServiceAgreementActy.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getColorValues(R.color.blue_privacys_txt));
                    ds.setUnderlineText(false);
                }
            };


            // The +1 skips the single joining character between the two titles. Example: with
            // numStart = N, the privacy link covers [N, N+6) and the agreement link covers [N+7,
            // N+13), since each title is six characters.
            ss.setSpan(clickableSpan2, numStart + policyLen + 1, numStart + policyLen + 1 + numEnd, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            // A highlight colour of 0 removes the tap highlight. The LinkMovementMethod is what
            // lets the ClickableSpans receive clicks at all.
            agreeView.setHighlightColor(0);
            agreeView.setMovementMethod(LinkMovementMethod.getInstance());
            agreeView.setText(ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleAction(int requestId, String... urlParams) {
        // When NetworkUtils reports type 0, request 0 falls back to the stored privacy version so
        // start-up can continue. Request 1, the consent upload, is dropped.
        if (NetworkUtils.getNetworkType(SplashMainActy.this) == 0) {
            if (requestId == 0) {
                handlePrivacyVersion(mShareFileUtils.getString("privacy_version", ""));
            }
            return;
        }
        // Clears any pending requests and keeps the returned dispatcher for this request.
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask requestTask = null;
        if (requestId == 0) {
            requestTask = RequestFactory.createRequest(SplashMainActy.this, mShareFileUtils, R.string.appconfig_privacy_version);
            requestTask.requestType = 0;
        } else if (1 == requestId) {
            requestTask = RequestFactory.createRequestWithId(SplashMainActy.this, mShareFileUtils, urlParams[0], R.string
                    .privacy_set_data);
            requestTask.requestType = 1;
        }
        // The handler is attached before dispatch so the result is posted to SplashHandler; only
        // requestType 0 results are acted on there.
        requestTask.handler = handler;
        mRequestDataSingleUitls.dispatch(requestTask);
    }

    /**
     * Returns true as soon as any listed permission is denied; it does not check the API level.
     */
    public boolean hasMissingPermission(Context context) {
        for (String permission : requiredPermissions) {
            if (isPermissionMissing(context, permission)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void initLayout() {
        // These views must be found before initData runs, because showPrivacyHint may use
        // rootLayout and privacyDetailView.
        rootLayout = findViewById(R.id.rl_view);
        privacyDetailView = findViewById(R.id.tv_privacy_detail);
        unagreeView = findViewById(R.id.tv_unagree);
        agreeView = (TextView) findViewById(R.id.tv_agree);

    }

    @Override
    protected void initViews() {
        unagreeView.setOnClickListener(this);
        agreeView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A stored privacy version or a set consent tag means the user agreed before, so the
        // server version is checked instead of showing the panel.
        String oldVersion = this.mShareFileUtils.getString("privacy_version", "");
        app = (MyApplication) getApplication();
        String privacyTag = app.getPrivacyTag();

        LogUtils.debug("0000", "privacy -- oldVersion = " + oldVersion + " -- mPrivacyTag = " + privacyTag);
        if (!TextUtils.isEmpty(oldVersion) || !TextUtils.isEmpty(privacyTag)) {
            handleAction(0);
        } else {
            showPrivacyHint();
        }
        // Copies the address database on a pool thread so the splash screen is not blocked. When
        // no executor is returned, the copy is skipped.
        threadPool = ThreadPoolManager.getExecutor();
        if (threadPool != null) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdressDbManager addrDbManager = new AdressDbManager(SplashMainActy.this);
                        addrDbManager.copyDatabase();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        comInfo = getComInfo();
        if (comInfo != null) {
            customerId = comInfo.getCustomerId();
        }
    }

    /**
     * 获取对应的参数值
     */
    public boolean handleUrlScheme() {
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only VIEW intents are treated as URL-scheme launches. Any exception, such as missing
            // data, is caught and gives false.
            if (intent != null && Intent.ACTION_VIEW.equals(action)) {
                LogUtils.debug("0000", "URLScheme => action = " + action + " -- data = " + intent.getDataString());
                Uri uri = intent.getData();
                //URL协议scheme://host/sub?参数=xxx&参数=xxx
                String type = uri.getQueryParameter("type");
                String rediretUrl = uri.getQueryParameter("redirct_url");
                String goodId = uri.getQueryParameter("goodId");
                LogUtils.debug("0000", "URL协议进入" + " -- type = " + type + " -- redirct_url = " + rediretUrl + " -- goodId = " + goodId);
                // Both type and redirct_url must be non-empty; goodId is optional and may be null.
                // On success the activity finishes and true tells enterMainFlow to stop.
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(rediretUrl)) {
                    junpToPage(type, rediretUrl, goodId);
                    finish();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_unagree:
                // Hides the in-layout panel before the second-chance dialog, so the two are never
                // shown at once.
                rootLayout.setVisibility(View.GONE);
                showPrivacyDialog();
                break;
            case R.id.tv_agree:
                try {
                    // Request 0 leads back through handlePrivacyVersion, which now saves the
                    // version because the tag is set, while request 1 sends consent for
                    // customerId.
                    rootLayout.setVisibility(View.GONE);
                    app.setPrivacyTag("1");
                    handleAction(0);
                    handleAction(1, customerId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Handles request results on the thread whose looper it was created on. It only acts on what
     * 8000 with requestType 0 and a status of "1000".
     */
    private class SplashHandler extends Handler {
        /**
         * Holds the activity weakly; handleMessage reaches outer members directly instead of
         * through this reference.
         */
        private WeakReference<SplashMainActy> activityRef;

        public SplashHandler(SplashMainActy activity) {
            activityRef = new WeakReference<SplashMainActy>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RequestTask requestTask = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    if (0 == requestTask.requestType) {
                        AppconfigStatusBean appconfigStatusBean = (AppconfigStatusBean) requestTask.result;
                        if (appconfigStatusBean != null && TextUtils.equals("1000",
                                appconfigStatusBean.getStatus())) {
                            AppconfigData data = appconfigStatusBean.getData();
                            if (data != null) {
                                String value = data.getValue();
                                handlePrivacyVersion(value);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // Runs for every message, including ignored ones, so a loading indicator never stays
            // up after a reply.
            hideLoading();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before initData, because initData may call handleAction, which
        // attaches it to the request.
        handler = new SplashHandler(this);
        initLayout();
        initData();
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turns off the exit animation when this screen is left.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Written on every resume; this file never reads the value back.
        mShareFileUtils.putInt("fragmentFlag", 1);

    }
}
