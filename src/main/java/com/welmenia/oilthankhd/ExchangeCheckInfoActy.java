/*
 * Confirms a points-based gift redemption before ordering. initData reads the gift (GiftDesBean
 * under "good_info"), recharge account ("rech_account") and reminder text ("msg") from the
 * launching Intent and shows them. OK sends a four-parameter order request (customerId, goodId,
 * empty string, recharge account) through handleAction. BuyGoodHandler opens ExchangeSuccessAty
 * with the order id on status "1000", "1001" or "2000", and otherwise toasts the server message.
 * Cancel and success both close without an exit animation.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.GiftBuyGoodBean;
import com.welmenia.oilthankhd.bean.share.gift.GiftDesBean;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.ImageLoader;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;

public class ExchangeCheckInfoActy extends BaseActivity {

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.exchange_good_check_info_layout, null);
    }

    @Override
    protected void handleAction(int what, String... params) {
        // With no network (type 0) the tap does nothing: no loading indicator and no request.
        if (NetworkUtils.getNetworkType(this) == 0)
            return;

        showLoading();
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask task = null;

        switch (what) {
            // 礼品下单
            case BUY_GOOD_REQ:
                // params must come in the order customerId, goodId, the empty third value,
                // rechargeAccount, as onClick passes them.
                task = RequestFactory.createRequestWithFourParams(this, mShareFileUtils,
                        params[0], params[1], params[2], params[3], R.string.gift_buy_good);
                task.requestType = BUY_GOOD_NTC;
                break;

        }

        task.handler = handler;
        mRequestDataSingleUitls.dispatch(task);
    }

    @Override
    public void refresh(Object... params) {
    }

    @Override
    protected void initLayout() {
        goodPicView = (ImageView) findViewById(R.id.iv_good_pic);
        goodNameView = (TextView) findViewById(R.id.tv_good_name);
        goodPointView = (TextView) findViewById(R.id.tv_good_point);
        rechargeAccountView = (TextView) findViewById(R.id.tv_recharge_account);
        remindView = (TextView) findViewById(R.id.tv_remind);
        cancelView = (TextView) findViewById(R.id.tv_cancle);
        okView = (TextView) findViewById(R.id.tv_ok);
    }

    @Override
    protected void initViews() {
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The handler is created here, and requests start only from the OK tap, so it exists
        // before any task is dispatched.
        handler = new BuyGoodHandler(this);

        customerId = getComInfo().getCustomerId();
        Intent intent = getIntent();
        goodInfo = (GiftDesBean) intent.getSerializableExtra("good_info");
        rechargeAccount = intent.getStringExtra("rech_account");
        String msg = intent.getStringExtra("msg");

        // Without "good_info" the views keep their layout defaults and goodId stays unset.
        if (goodInfo != null) {
            goodId = goodInfo.getGoodid();
            ImageLoader.getInstance().loadWithError(MyApplication.getContext(), goodInfo.getGoodimgurl(), goodPicView, R.drawable.rr_side);
            goodNameView.setText(goodInfo.getGoodname());
            // Points are shown with the "积分" suffix, e.g. 500 becomes "500积分".
            goodPointView.setText(goodInfo.getGoodpoints() + "积分");
            rechargeAccountView.setText(rechargeAccount);
            remindView.setText(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                closePage();
                break;
            case R.id.tv_ok:
                LogUtils.info("0000", " 无需校验验证码-->下单 ===  customerId = "
                        + customerId + ", goodId = " + goodId + ",rechargeAccount = " + rechargeAccount);
                handleAction(BUY_GOOD_REQ, customerId, goodId, "", rechargeAccount);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        setFullScreen();
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 处理购买礼品异步返回
     */
    private class BuyGoodHandler extends Handler {
        private WeakReference<ExchangeCheckInfoActy> activityRef;

        public BuyGoodHandler(ExchangeCheckInfoActy activity) {
            activityRef = new WeakReference<ExchangeCheckInfoActy>(activity);
        }

        public void handleMessage(Message msg) {
            RequestTask task = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    switch (task.requestType) {
                        case BUY_GOOD_NTC:
                            GiftBuyGoodBean buyGoodBean = (GiftBuyGoodBean) task.result;
                            // A null result gets a generic system-error toast instead of the
                            // server message.
                            if (buyGoodBean != null) {
                                if ("1000".equals(buyGoodBean.getStatus()) || "1001".equals(buyGoodBean.getStatus())
                                        || "2000".equals(buyGoodBean.getStatus())) {
                                    // getData() is read only for these three statuses.
                                    navigateToOrder(buyGoodBean.getData().getOrderId());
                                } else {
                                    toastShow.show(buyGoodBean.getMsg());
                                }

                            } else {
                                toastShow.show("系统异常，请稍后重试");
                            }
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Runs for every message, which clears the indicator shown in handleAction.
            hideLoading();
        }
    }

    /**
     * 跳转到兑换成功页面
     */
    private void navigateToOrder(String orderId) {
        Intent intent = new Intent();
        intent.putExtra("order_id", orderId);
        intent.setClass(this, ExchangeSuccessAty.class);
        startActivity(intent);
        closePage();
    }

    /**
     * 关闭当前页面
     */
    private void closePage() {
        finish();
        // Calling overridePendingTransition(0, 0) right after finish removes the closing
        // animation.
        overridePendingTransition(0, 0);
    }

    private BuyGoodHandler handler;
    private GiftDesBean goodInfo;
    private ImageView goodPicView;
    private TextView goodNameView, goodPointView, rechargeAccountView, remindView,
            cancelView, okView;
    private String customerId, goodId, rechargeAccount;

    /**
     * BUY_GOOD_REQ selects the request in handleAction, and BUY_GOOD_NTC tags the task for
     * BuyGoodHandler; both are 1 but are used in separate switches.
     */
    private static final int BUY_GOOD_REQ = 1;
    private static final int BUY_GOOD_NTC = 1;

}
