/*
 * Shows the pre-login screen and starts WeChat authorization. On creation it requests login-page
 * images through MessageDispatcher. responseHandler splits the returned PIC_URL on "|" into a
 * background image and, once that image is ready, a button image. Tapping the button shows
 * MyDialogActivity when WeChat is absent, or otherwise sends a SendAuth request and disables the
 * button. onResume reads the "isReq" flag to decide whether to show the loading dialog and keep
 * the button disabled.
 */
package com.welmenia.oilthankhd;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.welmenia.oilthankhd.bean.MessageBean;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.CommonUtils;
import com.welmenia.oilthankhd.tools.ImageLoader;
import com.frame.utils.LogUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 预登录界面
 *
 */

public class PrepareToActivity extends BaseActivity {
    /**
     * Taken from the "tag" extra; the value "welaty" makes back and the left button open
     * GuidPageFraAty before finishing.
     */
    private String tag;
    private ImageView loginButton;
    private String pageTitle;
    private ImageView backImage;
    private TextView centerTitle;
    private RelativeLayout leftLayout;
    private TextView leftTitle;
    private ImageView bgImage;
    private IWXAPI wxApi;
    /**
     * Copy of the "isReq" entry, refreshed on every onResume.
     */
    private boolean isRequesting;


    private String picUrl;
    /**
     * Index 0 is the background image and index 1, if present, the button image; the Glide
     * callback reads this field later.
     */
    private String[] picUrls;
    /**
     * Created in initData; onResume logs isShowing() before its null check, so initData must run
     * before the first onResume.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_prepare_to, null);
    }
    //设置弹窗
    private void initLoadingDialog() {
        loadingDialog = new ProgressDialog(PrepareToActivity.this);
        loadingDialog.setMessage("正在登录中");
        loadingDialog.setCanceledOnTouchOutside(false);
    }
    /**
     * 去获取图路径数据
     *
     * @param what 用于区分接口回调
     * @param values 请求参数
     */
    @Override
    protected void handleAction(int what, String... values) {
        // Only what == 1 builds a task: values[0] goes into the request along with
        // R.string.getmobilepic, and requestType 1 lets responseHandler recognise the reply.
        mRequestDataSingleUitls = MessageDispatcher.getInstance();
        RequestTask task = null;
        switch (what) {
            case 1: // 获取登录页图片
                task = RequestFactory.createRequestWithId(this, mShareFileUtils, values[0], R.string.getmobilepic);
                task.requestType = 1;
                break;
        }
        task.handler = responseHandler;
        mRequestDataSingleUitls.addRequest(task);
    }

    /*
       请求结果回调
       */
    Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is hidden for every reply code, including the ignored ones.
            hideLoading();
            RequestTask task = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    if (task.requestType == 1) { // 请求图片URL地址
                        MessageBean messageBean = (MessageBean) task.result;
                        // Needs response "0" and at least one info entry; only the first entry's
                        // PIC_URL is used.
                        if ("0".equals(messageBean.response)) {
                            if (messageBean.info.size()>0){
                                // 登录注册页面图URL地址
                                picUrl = messageBean.info.get(0).PIC_URL;
                                // The brackets make "|" literal, since a bare "|" in a regex
                                // splits between every character: "bg.png|btn.png" gives
                                // ["bg.png", "btn.png"], and a value with no "|" gives one
                                // element.
                                picUrls = picUrl.split("[|]");
                                if (picUrls != null && picUrls.length > 0) {
                                    //设置背景
                                    GlideDrawableImageViewTarget glideDrawableImageViewTarget =
                                        new GlideDrawableImageViewTarget(bgImage) {
                                            @Override
                                            public void onResourceReady(GlideDrawable resource,
                                                                        GlideAnimation<? super GlideDrawable> animation) {
                                                // Starting the button load inside onResourceReady
                                                // makes it wait until the background has arrived.
                                                super.onResourceReady(resource, animation);
                                                // 按钮图只在地址中含有第二段时加载
                                                if (picUrls.length > 1) {
                                                    ImageLoader.getInstance().display(MyApplication.getContext(), picUrls[1], loginButton,
                                                        R.drawable.rr_side);
                                                }
                                            }

                                        };
                                    ImageLoader.getInstance().displayInto(MyApplication.getContext(), picUrls[0], glideDrawableImageViewTarget,
                                        R.drawable.rr_side);
                                }
                            }
                        }
                    }
                    break;
                // These codes do nothing beyond the hideLoading call above.
                case 8002:
                case 8003:
                case 8004:
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        centerTitle = (TextView) findViewById(R.id.center_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftTitle = (TextView) findViewById(R.id.left_title);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        loginButton = (ImageView) findViewById(R.id.iv_btn);
        backImage = (ImageView) findViewById(R.id.left_image);
        backImage.setImageResource(R.drawable.back_icon);
        leftTitle.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initLayout() {
        leftLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Fired before the extras are read; the reply arrives later through responseHandler.
        handleAction(1, "wechatMid"); // 获取登录页图片

        Intent intent = getIntent();
        pageTitle = intent.getStringExtra("title");
        tag = intent.getStringExtra("tag");
        centerTitle.setText(pageTitle);//title

        // WXEntryActivity hands WeChat's answer to MyApplication.wxApi
        MyApplication.wxApi = wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), true);
        // The app id is registered before any sendReq so the SDK accepts the request.
        wxApi.registerApp(getString(R.string.wx_app_id));
        loginButton.setEnabled(true);
        initLoadingDialog();//初始化Dialog
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.left_layout:
                // Mirrors onKeyDown so the title-bar back area and the back key behave the same.
                if (TextUtils.equals("welaty", tag)) {
                    Intent intent = new Intent(this, GuidPageFraAty.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.iv_btn:
                if (!wxApi.isWXAppInstalled()) {
                    startActivity(new Intent(PrepareToActivity.this, MyDialogActivity.class));
                }else {
                    CommonUtils.saveValue(this, String.valueOf(6666));
                    SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo requests user-profile authorization; WeChat echoes state
                    // back in its response.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    wxApi.sendReq(req);
                    // Disabled to block repeated taps; onResume enables it again unless "isReq" is
                    // true.
                    loginButton.setEnabled(false);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        initLayout();
    }


    @Override
    protected void onDestroy() {
        // Removes "isReq" so the next launch does not start out showing the loading dialog.
        mShareFileUtils.remove("isReq");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens GuidPageFraAty only when tag is "welaty", then always finishes; every key
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.equals("welaty", tag)) {
                Intent intent = new Intent(this, GuidPageFraAty.class);
                startActivity(intent);
            }
            finish();
        }
        return false;
    }

    @Override
    public void refresh(Object... values) {
    }
    @Override
    protected void onResume() {
        super.onResume();
        isRequesting = mShareFileUtils.getBoolean("isReq", false);
        LogUtils.debug("000","onResume&isReq=" + isRequesting+ "&isShow=" +loadingDialog.isShowing());

        // If no request is in flight, any visible dialog is dismissed and the button re-enabled;
        // otherwise the dialog is shown and the button stays disabled until "isReq" is cleared.
        if (!isRequesting){
            if (loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            loginButton.setEnabled(true);
        }else {
            if (loadingDialog != null){
                loadingDialog.show();
            }
            loginButton.setEnabled(false);
        }
    }


}
