/*
 * Shows the detail of one virtual gift, lets a logged-in user enter a recharge account and start
 * an exchange check, and lets the user share the gift to WeChat. onCreate binds the views, reads
 * the gift id from the intent and creates the result handler, and every onResume then requests the
 * gift detail as action 1, whose reply fills the screen and the share fields. The exchange button
 * runs checkAndExchange, which may first pass through a big-customer confirmation page before
 * requestVirtualCheck sends action 2, and the returned status code decides which page or dialog
 * follows. All requests go through handleAction, and their results come back to ResultHandler,
 * which picks a branch by requestType.
 */
package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.CheckVirtualBean;
import com.welmenia.oilthankhd.bean.share.gift.GiftDesBean;
import com.welmenia.oilthankhd.bean.share.gift.GiftInfoBean;
import com.welmenia.oilthankhd.bean.share.gift.ShareDesBean;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.page.PageMode;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.DensityUtils;
import com.welmenia.oilthankhd.tools.ImageLoader;
import com.welmenia.oilthankhd.tools.ThreadPoolManager;
import com.welmenia.oilthankhd.tools.WxShareHelper;
import com.frame.utils.DrawableUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * @title: 虚拟礼品的详情
 * @desc: 该界面显示虚拟礼品的详细信息，供用户浏览或兑换
 */

public class FictitiousGoodDetailActy extends BaseActivity {
    private ImageView goodPicView;
    /**
     * The old-price view is shown struck through only when the detail reports a discount; the
     * new-price view holds just the label, while goodPointsView holds the number.
     */
    private TextView goodNameView, newPointsView, oldPointsView, goodPointsView;
    private TextView postMarkView, remindView, limitPerDayView;
    /**
     * Shown only when the detail carries a per-day limit; set to INVISIBLE rather than GONE, so
     * the layout keeps its space.
     */
    private View spaceView;
    private EditText rechargeAccountInput;
    private TextView bigAccountMsgView, goodDescView, consumptionPointsView;
    private LinearLayout rechargeAccountLayout;
    private RelativeLayout bigAccountLayout;
    private Button exchangeButton;

    private TextView leftTitleView, rightTitleView, centerTitleView;
    private RelativeLayout leftLayout;
    private ImageView leftImage;
    /**
     * Filled only by updateShareInfo from a detail reply with share status "1";
     * shareGoodToPlatform reads all four when it builds the shared web page.
     */
    private String shareDesc, shareTitle, shareImgUrl, shareLink;
    /**
     * Created on first use and then reused, so its cancel settings are applied once while its
     * content view is replaced on each showing.
     */
    private Dialog shareDialog;

    /**
     * goodId first comes from the "goodid" intent extra and is then replaced by the id in each
     * detail reply; buyFlag "3" marks the big-customer branch in both fillGoodDetail and
     * checkAndExchange.
     */
    private String goodId, goodName, buyFlag, goodPoints, limitPerDayCounts;
    /**
     * rechargeAccount is set by checkAndExchange and kept, so a later requestVirtualCheck from
     * onActivityResult sends the account typed before the big-customer page opened.
     */
    private String limitPerDayNum, perCountInfo, rechargeAccount, customerId;
    /**
     * Kept whole so a status "1001" reply can pass the full gift to the check-info page, and the
     * other statuses can read its id.
     */
    private GiftDesBean giftDesc;
    private ThreadPoolExecutor threadPool;
    /**
     * Created in initData before the first onResume, because handleAction attaches it to every
     * request as the reply target.
     */
    private ResultHandler resultHandler;

    @Override
    protected View getContentView() {
        View requestView = getLayoutInflater().inflate(R.layout.activity_fictitious_good_detail_acty, null);
        return requestView;
    }

    /**
     * 一设置图片的大小
     */
    private void setLeftIconDrawable(TextView className, int iconRes) {
        // The bounds must be set by hand because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, draws nothing without them; here the icon becomes a 20 dp
        // square at the left of the given view.
        Drawable drawable = DrawableUtils.getDrawable(this, iconRes);
        int iconSize = DensityUtils.dip2px(this, 20.0F);
        drawable.setBounds(0, 0, iconSize, iconSize);
        className.setCompoundDrawables(drawable, null, null, null);
    }

    /**      * 分享礼品到指定平台      **/
    public void shareGoodToPlatform(int platformFlag) {
        try {
            // Returns before anything else when WeChat is not installed, so neither the share
            // report nor the share itself happens.
            if (!WxShareHelper.checkWxInstalled(this)) return;// 检查环境是否好

            LogUtils.info("0000", "礼品分享成功调用接口--参数: goodId = " + goodId + ",goodName = " + goodName + ",mShareUrl = " + shareLink);
            // Reports the share to the server as action 3 before sharing; ResultHandler has no
            // branch for requestType 3, so its reply only hides the loading indicator.
            handleAction(3, goodId, goodName, shareLink);// 礼品分享时调用该接口

            Runnable shareRunnable = new Runnable() {// 后台线程处理分享操作
                @Override
                public void run() {
                    WxShareHelper.shareWebpage(FictitiousGoodDetailActy.this, shareLink, shareTitle, shareDesc, shareImgUrl, platformFlag);
                }
            };
            // The share call runs on a pooled thread; an exception thrown there is not caught by
            // the surrounding try, which covers only the steps on this thread.
            threadPool.execute(shareRunnable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统一网络请求的入口
     */
    @Override
    protected void handleAction(int actionType, String... variableParams) {
        // With no network (type 0) the method returns before showLoading, so no loading indicator
        // is left on screen and no reply will arrive.
        if (NetworkUtils.getNetworkType(this) == 0) return;

        showLoading();
        // The dispatcher returned here is stored in the base-class field and then used to send
        // this request.
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask request = null;
        // Action 1 needs only the gift id; actions 2 and 3 each take exactly three strings, read
        // in order as variableParams[0..2].
        if (1 == actionType) {
            request = RequestFactory.createRequestWithId(this, mShareFileUtils, variableParams[0], R.string.giftdetail);
            // requestType is what ResultHandler switches on, so it must match the case labels
            // there: 1 for detail, 2 for the exchange check.
            request.requestType = 1;
        } else if (2 == actionType) {
            request = RequestFactory.createRequestWithThreeParams(this, mShareFileUtils, variableParams[0], variableParams[1], variableParams[2], R.string.check_virtual);
            request.requestType = 2;
        } else if (3 == actionType) {
            request = RequestFactory.createRequestWithThreeParams(this, mShareFileUtils, variableParams[0], variableParams[1], variableParams[2], R.string.giftSuccess);
            request.requestType = 3;
        }
        request.handler = resultHandler;
        mRequestDataSingleUitls.dispatch(request);
    }

    @Override
    public void refresh(Object... param) {
    }

    /**
     * 弹出信息缺失提示框，并给【】中的文字加色和点击事件
     */
    private void showMissInfoDialog(String pro) {
        View mDialogView = View.inflate(this, R.layout.exchange_miss_info_dialog, null);
        TextView missInfoView = (TextView) mDialogView.findViewById(R.id.tv_mis_info);
        TextView OKButton = (TextView) mDialogView.findViewById(R.id.tv_ok);
        //这里是默认认为该字符串中包含【】
        int startIndex = pro.indexOf("【");
        int endIdex = pro.indexOf("】");
        SpannableStringBuilder builder = new SpannableStringBuilder(pro);
        //添加前景色的颜色添加
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getColorValues(R.color.blue_dialog_txt));
        builder.setSpan(foregroundColorSpan, startIndex, endIdex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //给TextView添加可点击属性-移动方式点击的方法类-textview有自己的独立特殊的移动方式类
        missInfoView.setMovementMethod(LinkMovementMethod.getInstance());
        //给指定范围内的文字添加单独的点击响应事件
        builder.setSpan(new AccountInfoSpan(), startIndex, endIdex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        missInfoView.setText(builder);

        final AlertDialog dialog = new AlertDialog.Builder(this).setView(mDialogView).create();
        dialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be closed by the back key or by an outside tap, so the OK button is
        // the only way out.
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the window fits the inflated content in
        // both directions.
        lp.width = -2;
        lp.height = -2;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        OKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reference is final and was shown just above; the check only avoids
                // dismissing a window that is already gone.
                if (null == dialog || !dialog.isShowing()) return;
                dialog.dismiss();
            }
        });
    }

    /* 解析网络回传数据，填充UI，并对UI的展示进行处理  */
    protected void fillGoodDetail(GiftDesBean giftDetail) {
        // A null gift leaves every view and field unchanged, including the share button, because
        // updateShareInfo still runs afterwards from the handler.
        if (giftDetail == null) return;

        giftDesc = giftDetail;
        goodName = giftDetail.getGoodname();
        buyFlag = giftDetail.getBuyFlag();
        goodId = giftDetail.getGoodid();// 礼品Id
        goodPoints = giftDetail.getGoodpoints();// 礼品单品兑换的积分
        String BigAccountMsg = giftDetail.getBigAccountMsg();
        String Describe = giftDetail.getDescribe();
        // The banner needs a login; logged in, a company account ("compnay") with buyFlag "3" and
        // a non-empty big-account message sees that message, any other account with a non-empty
        // description and buyFlag other than "1" sees the description, and every other case hides
        // the banner.
        if (isLogin()) {
            String flag = mShareFileUtils.getString("bigCustomerFlag", "");
            LogUtils.debug("0000", "flag = " + flag + " bigAccountMsg = " + BigAccountMsg + " describe = " + Describe);
            if (!TextUtils.isEmpty(BigAccountMsg) && TextUtils.equals(buyFlag, "3") && TextUtils.equals(flag, "compnay")) {
                bigAccountLayout.setVisibility(View.VISIBLE);
                bigAccountMsgView.setText(BigAccountMsg);
            } else if (!TextUtils.isEmpty(Describe) && !TextUtils.equals(buyFlag, "1")
                    && !TextUtils.equals(flag, "compnay")) {
                bigAccountLayout.setVisibility(View.VISIBLE);
                bigAccountMsgView.setText(Describe);
            } else {
                bigAccountLayout.setVisibility(View.GONE);
            }

        } else {
            bigAccountLayout.setVisibility(View.GONE);
        }
        String goodPicUrl = giftDetail.getGoodimgurl();
        ImageLoader.getInstance().loadWithError(MyApplication.getAppContext(), goodPicUrl, goodPicView, R.drawable.rr_side);

        goodNameView.setText(goodName);
        String discountRate = giftDetail.getDiscountRate();
        // Both values arrive as text; parseFloat throws on text that is not a number. With
        // goodPoints "50" and discountRate "0.5", the old price is (int)(50 / 0.5) = 100, shown as
        // "积分：100".
        if (!TextUtils.isEmpty(goodPoints)) {
            Float points = Float.parseFloat(goodPoints);
            if (!TextUtils.isEmpty(discountRate)) {
                Float discountPoints = Float.parseFloat(discountRate);
                // The no-discount test compares text, so only the exact string "1" hides the old
                // price; any other rate takes the discounted branch.
                if (TextUtils.equals("1", discountRate)) {  //没有打折
                    newPointsView.setText("积分：");
                    oldPointsView.setVisibility(View.INVISIBLE);
                } else {  //打折
                    newPointsView.setText("现积分：");
                    // setFlags replaces all paint flags with the strike-through flag, rather than
                    // adding it to the ones already set.
                    oldPointsView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    oldPointsView.setVisibility(View.VISIBLE);
                    String money = (int) (points / discountPoints) + "";
                    oldPointsView.setText("积分：" + money);
                }
            }
        }
        String accountReminder = giftDetail.getAccountReminder();
        rechargeAccountInput.setHint(accountReminder);

        goodPointsView.setText(goodPoints);
        limitPerDayCounts = giftDetail.getLimitperdaycounts();
        // When the limit is empty the view keeps whatever text it already had, but the spacer is
        // made INVISIBLE.
        if (TextUtils.isEmpty(limitPerDayCounts)) {
            spaceView.setVisibility(View.INVISIBLE);
        } else {
            spaceView.setVisibility(View.VISIBLE);
            limitPerDayView.setText(limitPerDayCounts);
        }
        postMarkView.setText(giftDetail.getMark());
        String remindStr = giftDetail.getReminder();
        // Expects the reminder to hold a pair of | marks around the part to highlight. For
        // "ab|cd|ef": startIndex is 2, matchStr is "|cd" (length 3), endIndex is 5, and the target
        // text is "abcdef".
        int startIndex = remindStr.indexOf("|");//从头开始遍历字符串
        String matchStr = remindStr.substring(remindStr.indexOf("|"), remindStr.lastIndexOf("|"));
        int endIndex = startIndex + matchStr.length();
        String taregetStr = remindStr.replace("|", "");

        SpannableStringBuilder spanStr = new SpannableStringBuilder(taregetStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getColorValues(R.color.redpoint_colors));
        // End is endIndex - 1 because the removed opening | shifts the text left by one; in the
        // example the span is 2 to 4 and colors exactly "cd".
        spanStr.setSpan(foregroundColorSpan, startIndex, endIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        remindView.setText(spanStr);

        goodDescView.setText(giftDetail.getGooddesc());
        limitPerDayNum = giftDetail.getLimitPerDayNum();
        perCountInfo = giftDetail.getPerCountInfo();

        // Shows the same per-item points as goodPointsView, in the consumption area.
        consumptionPointsView.setText(giftDetail.getGoodpoints());
    }

    /**
     * 绑定控件
     */
    @Override
    protected void initLayout() {
        leftTitleView = (TextView) findViewById(R.id.left_title);
        leftImage = (ImageView) findViewById(R.id.left_image);
        centerTitleView = (TextView) findViewById(R.id.center_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        rightTitleView = (TextView) findViewById(R.id.right_title);

        goodPicView = (ImageView) findViewById(R.id.img_good_pic);
        goodNameView = (TextView) findViewById(R.id.tv_good_name);
        newPointsView = (TextView) findViewById(R.id.tv_point_new);
        goodPointsView = (TextView) findViewById(R.id.tv_good_points);
        oldPointsView = (TextView) findViewById(R.id.tv_point_old);
        postMarkView = (TextView) findViewById(R.id.tv_postmark);
        remindView = (TextView) findViewById(R.id.tv_remind);
        limitPerDayView = (TextView) findViewById(R.id.tv_limitperdaycounts);
        spaceView = findViewById(R.id.v_space);
        rechargeAccountLayout = (LinearLayout) findViewById(R.id.ll_recharge_account);
        rechargeAccountInput = (EditText) findViewById(R.id.et_recharge_account);
        bigAccountLayout = (RelativeLayout) findViewById(R.id.rl_20mil_msg);
        bigAccountMsgView = (TextView) findViewById(R.id.tv_20mil_msg);
        goodDescView = (TextView) findViewById(R.id.tv_good_desc);
        consumptionPointsView = (TextView) findViewById(R.id.tv_consumption_points);
        exchangeButton = (Button) findViewById(R.id.btn_exchange);
    }

    /**
     * 设置点击监听
     */
    @Override
    protected void initViews() {
        // The activity itself handles all three clicks in onClick, switching on the view id.
        leftLayout.setOnClickListener(this);
        rightTitleView.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    @Override
    protected void initData() {
        resultHandler = new ResultHandler(this);
        threadPool = ThreadPoolManager.getExecutor();

        leftImage.setImageResource(R.drawable.back_icon);
        setLeftIconDrawable(rightTitleView, R.drawable.share_icon);
        leftTitleView.setVisibility(View.VISIBLE);
        // Hidden until a detail reply carries a valid share description, because sharing needs the
        // link that reply provides.
        rightTitleView.setVisibility(View.GONE);
        centerTitleView.setText("礼品详情");

        // Read once, but onResume sends this value only until the first detail reply replaces it.
        goodId = getIntent().getStringExtra("goodid");

        String desOrder = getIntent().getStringExtra("order");
        String desPage = getIntent().getStringExtra("page");
        // PageMode is changed only when both extras are present; otherwise it keeps whatever
        // values it already had.
        if (!TextUtils.isEmpty(desOrder) && !TextUtils.isEmpty(desPage)) {
            PageMode.mode = 2;
            PageMode.order = desOrder;
            PageMode.page = desPage;
        }
    }


    /*   大客户确认页面返回后，再发起兑换校验请求   */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the big-customer confirmation page opened by checkAndExchange, and
        // result code 3 means it was confirmed; any other result leaves the exchange unsent.
        if (requestCode == 10 && resultCode == 3) {
            // Uses the rechargeAccount stored before that page was opened, so the account is not
            // read from the input again.
            requestVirtualCheck();
        }
    }

    /**
     * view的点击事件监听
     */
    @Override
    public void onClick(View targetView) {
        switch (targetView.getId()) {
            case R.id.left_layout:
                backPage();
                break;
            //礼品分享
            case R.id.right_title:
                showShareDialog();
                break;
            case R.id.btn_exchange:
                checkAndExchange();
                break;
        }
    }

    /**
     * activity的发起流程
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound first, because initData writes to them and initViews attaches
        // listeners to them.
        initLayout();
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a page this activity opened, so the
        // detail, the prices and the share button are refreshed each time.
        handleAction(1, goodId);
    }

    private void updateShareInfo(ShareDesBean sharePageDes) {
        // Status "1" is the only case that keeps the share button; otherwise it is hidden and the
        // earlier share fields are left as they were.
        if (null == sharePageDes || !TextUtils.equals(sharePageDes.getStatus(), "1")) {// 接口返回分享链接无效
            rightTitleView.setVisibility(View.GONE);
            return;
        }

        rightTitleView.setVisibility(View.VISIBLE);
        shareDesc = sharePageDes.getDesc();
        shareTitle = sharePageDes.getTitle();
        shareImgUrl = sharePageDes.getImgUrl();
        shareLink = sharePageDes.getLink();
    }

    /**
     * 处理网络请求结果
     */
    private class ResultHandler extends Handler {
        private WeakReference<FictitiousGoodDetailActy> activityRef;

        public ResultHandler(FictitiousGoodDetailActy newActivity) {
            activityRef = new WeakReference<FictitiousGoodDetailActy>(newActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            //网络请求结果
            RequestTask request = (RequestTask) msg.obj;
            // Only what 8000 is handled; for any other code nothing is parsed, but hideLoading
            // below still runs.
            switch (msg.what) {
                case 8000: {
                    switch (request.requestType) {
                        case 1: {
                            GiftInfoBean giftDesResult = (GiftInfoBean) request.result;
                            if (null != giftDesResult) {
                                // Response "0" fills the screen; "11" or "12" clears the stored
                                // login data and opens the login page; any other response shows
                                // the server text and closes this page.
                                if ("0".equals(giftDesResult.getResponse())) {
                                    GiftDesBean giftDetail = giftDesResult.getGift();

                                    ShareDesBean sharePageDes = giftDesResult.getShare();
                                    fillGoodDetail(giftDetail);
                                    updateShareInfo(sharePageDes);

                                } else {
                                    if ("11".equals(giftDesResult.getResponse()) || "12".equals(giftDesResult.getResponse())) {
                                        // The same ten stored keys are blanked in the status
                                        // "11"/"12" branch of case 2, so both paths log the user
                                        // out in the same way.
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
                                        ((MyApplication) getApplication()).clearUserData();
                                        Intent intent = new Intent();
                                        startActivity("LoginAty", intent, false);
                                    } else {
                                        FictitiousGoodDetailActy.this.toastShow.show(giftDesResult.getResult());
                                        FictitiousGoodDetailActy.this.finish();
                                    }
                                }
                            }
                        }
                        break;
                        case 2: {// 充值虚拟礼品入口
                            CheckVirtualBean checkVirtualBean = (CheckVirtualBean) request.result;
                            if (null != checkVirtualBean) {
                                // "1000" and "4000" both open phone verification with the same
                                // extras; "1001" opens the check-info page with the whole gift;
                                // the status code alone chooses the next page or dialog.
                                if ("1000".equals(checkVirtualBean.getStatus())) {// 跳转至手机验证界面
                                    Intent intent = new Intent();
                                    intent.putExtra("good_id", giftDesc == null ? "" : giftDesc.getGoodid());
                                    intent.putExtra("phone", checkVirtualBean == null || checkVirtualBean.getData() == null ? "" : checkVirtualBean.getData().getPhone());
                                    intent.putExtra("cut_down", checkVirtualBean == null || checkVirtualBean.getData() == null ? ""
                                            : checkVirtualBean.getData().getCountDown());
                                    intent.putExtra("msg", checkVirtualBean == null ? "" : checkVirtualBean.getMsg());
                                    // rech_account is the account sent with this check, set by
                                    // checkAndExchange before the request.
                                    intent.putExtra("rech_account", rechargeAccount);

                                    intent.setClass(FictitiousGoodDetailActy.this, ExchangeVerificationPhoneActy.class);
                                    startActivity(intent);

                                } else if ("1001".equals(checkVirtualBean.getStatus())) {// 跳转至兑换信息核对界面
                                    Intent intent = new Intent();
                                    intent.putExtra("good_info", giftDesc);
                                    intent.putExtra("msg", checkVirtualBean == null ? "" : checkVirtualBean.getMsg());
                                    intent.putExtra("rech_account", rechargeAccount);
                                    intent.setClass(FictitiousGoodDetailActy.this, ExchangeCheckInfoActy.class);
                                    startActivity(intent);

                                } else if ("4000".equals(checkVirtualBean.getStatus())) {
                                    Intent intent = new Intent();
                                    intent.putExtra("good_id", giftDesc == null ? "" : giftDesc.getGoodid());
                                    intent.putExtra("phone", checkVirtualBean == null || checkVirtualBean.getData() == null ? "" : checkVirtualBean.getData().getPhone());
                                    intent.putExtra("cut_down", checkVirtualBean == null || checkVirtualBean.getData() == null ? ""
                                            : checkVirtualBean.getData().getCountDown());
                                    intent.putExtra("msg", checkVirtualBean == null ? "" : checkVirtualBean.getMsg());

                                    intent.putExtra("rech_account", rechargeAccount);
                                    intent.setClass(FictitiousGoodDetailActy.this, ExchangeVerificationPhoneActy.class);
                                    startActivity(intent);
                                } else if (TextUtils.equals("4001", checkVirtualBean.getStatus()) || TextUtils.equals("4002", checkVirtualBean.getStatus()) ||
                                        TextUtils.equals("5002", checkVirtualBean.getStatus()) || TextUtils.equals("5003", checkVirtualBean.getStatus())) {
                                    //信息缺失弹窗
                                    FictitiousGoodDetailActy.this.showMissInfoDialog(checkVirtualBean.getMsg());
                                } else if ("5001".equals(checkVirtualBean.getStatus())) {
                                    // Status "5001" shows the server message in a scrollable risk
                                    // dialog instead of a toast.
                                    FictitiousGoodDetailActy.this.showRiskDialog(checkVirtualBean.getMsg());
                                } else if ("11".equals(checkVirtualBean.getStatus()) || "12".equals(checkVirtualBean.getStatus())) {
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
                                    ((MyApplication) getApplication()).clearUserData();
                                    Intent intent = new Intent();
                                    startActivity("LoginAty", intent, false);
                                } else {// 接口返回信息
                                    toastShow.show(checkVirtualBean.getMsg());
                                }
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Runs after every message, whatever its code or request type, so each showLoading in
            // handleAction is paired with one hide.
            hideLoading();
        }
    }

    /**
     * 弹出风险弹窗
     */
    private void showRiskDialog(String msg) {
        View mDialogView = View.inflate(this, R.layout.point_lock_risk_dialog, null);
        TextView riskInfoView = (TextView) mDialogView.findViewById(R.id.tv_risk_info);
        ImageView riskCloseView = (ImageView) mDialogView.findViewById(R.id.iv_close);
        //滑动
        riskInfoView.setMovementMethod(ScrollingMovementMethod.getInstance());
        riskInfoView.setText(msg);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(mDialogView).create();
        dialog.setCanceledOnTouchOutside(false);
        // As in the missing-info dialog, only the close icon dismisses this window.
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
        lp.width = -2;
        lp.height = -2;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        riskCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == dialog || !dialog.isShowing()) return;
                dialog.dismiss();
            }
        });
    }

    /**
     * 检测并准备兑换,若符合条件则对礼品详情进行校验
     */
    private void checkAndExchange() {
        // A user who is not logged in is sent to login, and the recharge account is not read.
        if (!isLogin()) {// 未登录
            startActivity("LoginAty", new Intent(), false);
            return;
        }

        rechargeAccount = rechargeAccountInput.getText().toString().trim();
        // trim removes only the ends; replaceAll then drops inner spaces, so " 138 0000 " becomes
        // "1380000". Other whitespace, such as tabs inside the text, stays.
        rechargeAccount = rechargeAccount.replaceAll(" ", "");//表示去除内部空格
        LogUtils.debug("0000", "replcace = " + rechargeAccount);
        if (TextUtils.isEmpty(rechargeAccount)) {
            FictitiousGoodDetailActy.this.toastShow.show("充值账户不能为空");
            return;
        }
        // Only a company account ("compnay") on a buyFlag "3" gift goes through the confirmation
        // page; other accounts on such a gift go straight to the check.
        if (null != buyFlag && TextUtils.equals(buyFlag, "3")) {  //如果是大客户端区
            String customerFlag = mShareFileUtils.getString("bigCustomerFlag", "");
            Intent intent = new Intent();
            if ("compnay".equals(customerFlag)) {
                intent.putExtra("cardType", 1);
                intent.setClass(this, ShowGoodThousandActy.class);
                // The check is then sent from onActivityResult, not here, and the zero animations
                // make the switch instant.
                startActivityForResult(intent, 10);
                overridePendingTransition(0, 0);
                return;
            }
        }

        requestVirtualCheck();
    }

    /**
     * 调用兑换虚拟礼品接口，并对兑换规则进行校验
     */
    private void requestVirtualCheck() {
        // The customer id is read at send time, so it reflects the login in effect when the check
        // is sent.
        customerId = getComInfo().getCustomerId();
        handleAction(2, goodId, customerId, rechargeAccount);
    }

    /**
     * 弹出分享到微信对话框
     **/
    private void showShareDialog() {
        if (shareDialog == null) {
            LogUtils.info("0000", "初始化分享弹出框");
            shareDialog = new Dialog(this, R.style.dialog_bottom_full);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.setCancelable(true);
        }

        Window window = shareDialog.getWindow();
        // Gravity and animation are set on each showing, since the window belongs to the reused
        // dialog.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        // A new content view is inflated each time, so the listeners below are attached to fresh
        // views and none are left over from an earlier showing.
        View view = View.inflate(this, R.layout.lay_share, null);
        view.findViewById(R.id.tv_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friend and moment rows pass different WxShareHelper flags; the dialog closes
                // right after the share starts, not after it finishes.
                shareGoodToPlatform(WxShareHelper.wxInitFlag);
                if (null != shareDialog && shareDialog.isShowing()) shareDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareGoodToPlatform(WxShareHelper.defaultFlag);
                if (null != shareDialog && shareDialog.isShowing()) shareDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != shareDialog && shareDialog.isShowing()) shareDialog.dismiss();
            }
        });
        window.setContentView(view);
        // Full width and wrap height, set after the content so the sheet spans the bottom of the
        // screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shareDialog.show();
    }

    /**
     * 可点击文字，点击后跳转到账户信息页面
     */
    private class AccountInfoSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // Opens the account information page so the user can supply the data the missing-info
            // message asks for.
            startActivity(new Intent(FictitiousGoodDetailActy.this, AccountInfoAty.class));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link style with the dialog's blue and no underline, matching
            // the ForegroundColorSpan set on the same range.
            ds.setColor(getResources().getColor(R.color.blue_dialog_txt));
            ds.setUnderlineText(false);     //去除超链接的下划线
        }
    }
}
