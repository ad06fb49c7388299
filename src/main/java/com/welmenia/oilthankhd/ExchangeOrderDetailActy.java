/*
 * Shows the details of a gift order. initData reads "orderid" from the Intent and the customer id
 * from getComInfo, then requests the order information. OrderInfoHandler passes a status "1000"
 * result to showOrderInfo, which fills the views; other statuses show the server message in a
 * toast. The right title-bar item appears only when the stored ONLINE_SERVICE value is "1", and it
 * opens a customer-service chat through KefuHelper. Tapping the left title or left layout calls
 * backPage.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatParamsBody;

import com.welmenia.oilthankhd.bean.GetGiftOrderInfoBean;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.DensityUtils;
import com.welmenia.oilthankhd.tools.ImageLoader;
import com.welmenia.oilthankhd.tools.KefuHelper;
import com.frame.utils.DrawableUtils;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;

public class ExchangeOrderDetailActy extends BaseActivity {
    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.fictitious_good_order_detail_layout, null);
    }

    @Override
    protected void handleAction(int what, String... params) {
        // With no network the request is skipped silently and the page keeps its empty layout.
        if(NetworkUtils.getNetworkType(this) == 0)
            return ;

        showLoading();
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask task = null;

        switch (what) {
            // 虚拟商品订单详情
            case ORDERINFO_REQ:
                // params[0] is the order id and params[1] the customer id, matching the call in
                // initData.
                task = RequestFactory.createRequestWithTwoParams(this,mShareFileUtils,
                        params[0],params[1],R.string.gift_orderinfo);
                task.requestType = ORDERINFO_NTC;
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
        leftTitleView = (TextView) findViewById(R.id.left_title);
        ((TextView) findViewById(R.id.center_title)).setText(R.string.logistics);
        ((ImageView) findViewById(R.id.left_image)).setImageResource(R.drawable.back_icon);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        rightTitleView = (TextView) findViewById(R.id.right_title);

        rechargeAccountView = (TextView) findViewById(R.id.tv_recharge_account);
        orderDateView = (TextView) findViewById(R.id.tv_order_date);
        statusNameView = (TextView) findViewById(R.id.tv_status_name);
        goodPicView = (ImageView) findViewById(R.id.iv_good_pic);
        goodNameView = (TextView) findViewById(R.id.tv_good_name);
        goodPointView = (TextView) findViewById(R.id.tv_good_point);
        totalInfoView = (TextView) findViewById(R.id.tv_total_info);
        totalPointView = (TextView) findViewById(R.id.tv_total_info_point);
        remindMsgView = (TextView) findViewById(R.id.tv_remind_msg);
    }

    @Override
    protected void initViews() {
        leftTitleView.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        rightTitleView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The handler is created before handleAction is called below, since the dispatched task
        // needs it.
        handler = new OrderInfoHandler(this);

        Intent intent = getIntent();

        String onlineservice = mShareFileUtils.getString("ONLINE_SERVICE", "");


        // Only the exact stored value "1" shows the chat entry; a missing key reads as "" and
        // hides it.
        if (TextUtils.equals("1", onlineservice)) {
            rightTitleView.setVisibility(View.VISIBLE);
            // The chat icon is resized to IMAGE_DP_WIDTH before it is shown on the left of the
            // text.
            setCompoundIcon(rightTitleView, R.drawable.pop_online);
        } else {
            rightTitleView.setVisibility(View.GONE);
        }

        orderId = intent.getStringExtra("orderid");
        String customerId = getComInfo().getCustomerId();

        handleAction(ORDERINFO_REQ,orderId,customerId);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_title:
            case R.id.left_layout:
                backPage();
                break;
            case R.id.right_title:
                // Analytics event 2006 is recorded before the chat opens.
                AnalyticsUtils.onEvent(this, String.valueOf(2006));
                ChatParamsBody info = new ChatParamsBody();
                // The start page title and URL are passed to the chat session to show which screen
                // it was opened from.
                info.startPageTitle = "订单详情_Android";
                info.startPageUrl = "http://www.fuelclub.example?souce=android_ddxq";
                KefuHelper.startKefuChat(this, mShareFileUtils, "", info);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 显示订单详情
     * @param orderInfoBean
     */
    private void showOrderInfo(GetGiftOrderInfoBean orderInfoBean) {
        // A null bean changes nothing. If the order part is null, the order fields are skipped but
        // the reminder is still set.
        if(orderInfoBean != null) {
           GetGiftOrderInfoBean.DataBean.OrderInfoBean infoBean = orderInfoBean.getData().getOrderInfo();
           String msg = orderInfoBean.getData().getReminder();

            if (infoBean != null) {
                rechargeAccountView.setText(infoBean.getDepositCustomer());
                orderDateView.setText(infoBean.getOrderDate());
                statusNameView.setText(infoBean.getDepositStatus());
                ImageLoader.getInstance().loadWithError(MyApplication.getContext(), infoBean.getSmallImg(), goodPicView, R.drawable.rr_side);
                goodNameView.setText(infoBean.getGoodName());
                // Points are turned into text by concatenation. The item and total show the same
                // value because the count is fixed at one, as in the constant "共兑换1件".
                goodPointView.setText(infoBean.getPoints()+"");
                totalPointView.setText(infoBean.getPoints()+"");
                totalInfoView.setText("共兑换1件");

            }
            remindMsgView.setText("温馨提示："+msg);

        }
    }

    /**
     * 修改TextView drawableLeft大小
     * @param target
     * @param icon
     */
    private void setCompoundIcon(TextView target, int icon) {
        Drawable drawable = DrawableUtils.getDrawable(this, icon);
        // The 20 dp size is converted to pixels, e.g. 40 px at density 2. setBounds is needed
        // because setCompoundDrawables draws the drawable at its current bounds.
        int px = DensityUtils.dp2px(this, IMAGE_DP_WIDTH);
        drawable.setBounds(0, 0, px, px);
        target.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 异步处理查询虚拟商品订单详情
     */
    private class OrderInfoHandler extends Handler {
        private WeakReference<ExchangeOrderDetailActy> activityRef;
        public OrderInfoHandler(ExchangeOrderDetailActy activity) {
            activityRef = new WeakReference<ExchangeOrderDetailActy>(activity);
        }
        public void handleMessage(Message msg) {
            RequestTask task = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    switch (task.requestType) {
                        case ORDERINFO_NTC:
                            GetGiftOrderInfoBean orderInfoBean =
                                    (GetGiftOrderInfoBean) task.result;
                            if (orderInfoBean != null) {
                                // Only status "1000" fills the page; any other status shows the
                                // server message instead.
                                if ("1000".equals(orderInfoBean.getStatus())) {
                                    showOrderInfo(orderInfoBean);
                                } else {
                                    toastShow.show(orderInfoBean.getMsg());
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
            // Runs for every message, clearing the indicator shown in handleAction.
            hideLoading();
        }
    }

    private String orderId;
    private OrderInfoHandler handler;

    private TextView leftTitleView,rightTitleView;
    private RelativeLayout leftLayout;

    private TextView rechargeAccountView,orderDateView,statusNameView,goodNameView,goodPointView,
    totalInfoView,totalPointView,remindMsgView;
    private ImageView goodPicView;

    private static final float IMAGE_DP_WIDTH = 20.0F;
    /**
     * ORDERINFO_REQ picks the request in handleAction, and ORDERINFO_NTC tags the task for the
     * handler; both are 1 in separate switches.
     */
    private static final int ORDERINFO_REQ = 1;
    private static final int ORDERINFO_NTC = 1;
}
