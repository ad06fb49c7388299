/*
 * Shows the delivery progress and gift-order details for one order id taken from the launching
 * Intent. Setup runs initLayout, initData, initViews in that order: initData already uses the
 * title views found by initLayout, requests the gift order once, and onResume requests the
 * tracking list each time the page returns. handleAction builds a RequestTask per action id and
 * hands it to the MessageDispatcher; replies arrive in the Handler, which branches on the task's
 * requestType and fills the views. Tracking entries are kept in two lists that the show_list
 * toggle swaps between.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatParamsBody;

import com.welmenia.oilthankhd.adapter.LogisticsAdapter;
import com.welmenia.oilthankhd.adapter.TiketGroupAdapter;
import com.welmenia.oilthankhd.bean.AccountInfo;
import com.welmenia.oilthankhd.bean.LogisticsListBean;
import com.welmenia.oilthankhd.bean.TicketRecordBean;
import com.welmenia.oilthankhd.bean.TiketRecordOrderBean;
import com.welmenia.oilthankhd.fragment.callback.OnItemClickListener;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.DensityUtils;
import com.welmenia.oilthankhd.tools.KefuHelper;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.frame.utils.DrawableUtils;
import com.frame.utils.ListViewHeightUtil;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.util.ArrayList;

/**
 * 物流查询页
 */
public class LogisticsAty extends BaseActivity {
    private TextView leftTitle;
    private RelativeLayout leftLayout;
    private TextView rightTitle;
    private ListView listView;
    private TextView showListText;
    /**
     * Read from the "orderid" extra in initData; both the gift-order request (type 3) and
     * onResume's tracking request (type 1) send it.
     */
    String orderId;
    private TextView nameText;//收件人
    private TextView mobileText;//手机号
    private TextView addressText;//地址
    private TextView billNoText;//运单号
    /**
     * False means listView is bound to displayList (a single row); true means it is bound to
     * fullLogisticsList. Only onClick flips it.
     */
    private boolean expanded = false; //展开状态
    private TiketGroupAdapter giftAdapter;
    /**
     * Gift orders from the last successful type 3 reply with a non-empty list; the same list is
     * handed to giftAdapter.
     */
    private ArrayList<TiketRecordOrderBean> orderList;
    private ListView giftListView;
    /**
     * FLAG of the first gift order; "1" selects the prize notice for infoType, and any other
     * value, null included, selects the exchange notice.
     */
    private String flag;
    private TextView infoType;

    /**
     * setCompoundDrawables only draws a drawable whose bounds are set, so the icon gets a square
     * of 20 dp per side, converted to pixels, before it is placed at the text's start.
     */
    private void setIconDrawable(TextView textView,int id){
        Drawable drawable = DrawableUtils.getDrawable(this,id);
        int w = DensityUtils.dp2px(this,20.0F);
        drawable.setBounds(0,0,w,w);
        textView.setCompoundDrawables(drawable,null,null,null);
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.logistics, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout must come first: initData changes rightTitle's visibility and initViews
        // attaches listeners, and both need the views it finds.
        initLayout();
        initData();
        initViews();
    }

    @Override
    protected void initLayout() {
        infoType = (TextView)findViewById(R.id.info_type);
        leftTitle = (TextView) findViewById(R.id.left_title);
        ((TextView)findViewById(R.id.center_title)).setText(R.string.logistics);
        ((ImageView)findViewById(R.id.left_image)).setImageResource(R.drawable.back_icon);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        rightTitle = (TextView) findViewById(R.id.right_title);
        listView = (ListView) findViewById(R.id.listView);
        giftListView = (ListView) findViewById(R.id.gift_listview);
        nameText = (TextView) findViewById(R.id.txt_name);
        mobileText = (TextView) findViewById(R.id.txt_mobile);
        addressText = (TextView) findViewById(R.id.txt_account_address);
        billNoText = (TextView) findViewById(R.id.billNo_tv);
        showListText = (TextView) findViewById(R.id.show_list);
    }

    @Override
    protected void initViews() {
        leftTitle.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        showListText.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The chat entry appears only when the stored ONLINE_SERVICE value is exactly "1"; a
        // missing key falls back to "" and hides it.
        if(TextUtils.equals("1", mShareFileUtils.getString("ONLINE_SERVICE", ""))){
            rightTitle.setVisibility(View.VISIBLE);
            setIconDrawable(rightTitle,R.drawable.pop_online);
        }else{
            rightTitle.setVisibility(View.GONE);
        }
        // getStringExtra gives null when the extra is absent; the value is passed on to the
        // requests unchanged.
        orderId = intent.getStringExtra("orderid");
        // The gift order is fetched once per creation, while the tracking list is fetched again on
        // every onResume.
        handleAction(3, "");//获取礼品单
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // left_layout falls through to left_title, so both back controls run backPage.
            case R.id.left_layout:
            case R.id.left_title://返回
                backPage();
                break;
            case R.id.show_list://显示全部
                // Each toggle builds a new adapter over the other list, then recomputes the list
                // height for the new row count; with five tracking entries the view switches
                // between 1 and 5 rows.
                if (expanded) {//已展开
                    expanded = false;
                    LogisticsAdapter adapter = new LogisticsAdapter(LogisticsAty.this, displayList);
                    listView.setAdapter(adapter);
                    ListViewHeightUtil.setListViewHeight(listView);
                    showListText.setText("展开");
                } else {//已收起
                    expanded = true;
                    showListText.setText("收起");
                    LogisticsAdapter adapter = new LogisticsAdapter(LogisticsAty.this, fullLogisticsList);
                    listView.setAdapter(adapter);
                    ListViewHeightUtil.setListViewHeight(listView);
                }
                break;
            case R.id.right_title://在线客服
                // Event id 2006 is sent as its decimal string.
                AnalyticsUtils.onEvent(LogisticsAty.this, String.valueOf(2006));
                ChatParamsBody chatParamsBody = new ChatParamsBody();
                chatParamsBody.startPageTitle = "订单详情_Android";//页面title
                chatParamsBody.startPageUrl = "http://www.store.example?souce=android_ddxq";
                // Page title and start URL in ChatParamsBody are handed to KefuHelper along with
                // the shared preferences and an empty string.
                KefuHelper.startKefuChat(LogisticsAty.this, mShareFileUtils, "", chatParamsBody);
                break;
        }
    }

    @Override
    protected void handleAction(int handId, String... params) {
        // 0: no network connection
        if (NetworkUtils.getNetworkType(this) == 0) {
            return;
        }
        // showLoading comes after the network check, so an offline call returns without showing
        // it; hideLoading at the end of handleMessage closes it once a reply arrives.
        showLoading();
        mRequestDataSingleUitls = MessageDispatcher.getInstance();
        RequestTask requestTask = null;

        switch (handId) {
            case 1://物流列表
                // Type 1 takes its id from params[0], which onResume fills with orderId; type 3
                // reads the orderId field directly, so the "" passed from initData is ignored.
                requestTask = RequestFactory.createRequestWithId(this, mShareFileUtils, params[0], R.string.logisticsdo);
                requestTask.requestType = 1;
                break;
            case 2:
                // Type 2 fetches account info and sends no order id.
                requestTask = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.accountinfo);
                requestTask.requestType = 2;
                break;
            case 3://礼品单查询
                requestTask = RequestFactory.createRequestWithId(this, mShareFileUtils, orderId, R.string.ordersearch);
                requestTask.requestType = 3;
                break;
        }
        // The handler must be set before the task is handed to the dispatcher so the response
        // comes back to handleMessage. requestType tells the handler which parser result to
        // expect.
        requestTask.handler = handler;
        mRequestDataSingleUitls.dispatch(requestTask);
    }

    @Override
    protected void onResume() {
        // Each resume sends a fresh tracking request and shows the loading indicator again.
        handleAction(1, orderId);
        super.onResume();
    }

    @Override
    public void refresh(Object... param) {

    }

    //展示列表
    ArrayList<LogisticsListBean.Logistics> fullLogisticsList = new ArrayList<>(); //完整列表
    /**
     * Holds only the first entry of the latest tracking reply, while fullLogisticsList is replaced
     * by the reply's whole list.
     */
    ArrayList<LogisticsListBean.Logistics> displayList = new ArrayList<>();       //展示列表

    // 礼品item点击事件
    OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
        }
    };

    /**
     * Created without a Looper argument, the Handler is bound to the thread that builds the
     * activity, so the view updates below run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // obj is the same RequestTask that handleAction dispatched, carrying requestType and
            // the parsed result.
            RequestTask requestTask = (RequestTask) msg.obj;
            // 8000 delivers a parsed result and 8002 a timeout; any other what value only reaches
            // hideLoading.
            switch (msg.what) {
                case 8000:
                    // These cases match the requestType set in handleAction.
                    switch (requestTask.requestType) {
                        case 1:
                            LogisticsListBean logisticsListBean = (LogisticsListBean) requestTask.result;
                            String billNumber = logisticsListBean.billNo;
                            // The waybill row depends only on billNo, not on the response code:
                            // null or "" hides it, so it can stay hidden while the list still
                            // loads.
                            if (TextUtils.isEmpty(billNumber)) {
                                billNoText.setVisibility(View.GONE);
                            } else {
                                billNoText.setVisibility(View.VISIBLE);
                                billNoText.setText("运单号:" + billNumber);
                            }
                            if ("0".equals(logisticsListBean.response)) {
                                // Only entry 0 goes into displayList at first; the full list is
                                // stored for the show_list toggle.
                                if (logisticsListBean != null && logisticsListBean.LogisticsList != null && logisticsListBean.LogisticsList.size() > 0) {
                                    displayList.clear();
                                    displayList.add(logisticsListBean.LogisticsList.get(0));
                                    LogisticsAdapter adapter = new LogisticsAdapter(LogisticsAty.this, displayList);
                                    fullLogisticsList = logisticsListBean.LogisticsList;
                                    listView.setAdapter(adapter);
                                    ListViewHeightUtil.setListViewHeight(listView);
                                }
                            }else{
                                // Any response other than "0" shows the server's result text as a
                                // toast.
                                ToastUtils.showToast(LogisticsAty.this,logisticsListBean.result);
                            }
                            break;
                        case 2://账户信息查询
                            AccountInfo notice = (AccountInfo) requestTask.result;
                            // On "0" the recipient fields come from the account profile; type 3
                            // also writes these same views from the first gift order, so whichever
                            // reply arrives last wins.
                            if ("0".equals(notice.getResponse())) {
                                nameText.setText("收件人：" + notice.getInfo().getRealname());
                                final String mobile = notice.getInfo().getMobile();
                                mobileText.setText(mobile);
                                LogUtils.log("mobile", mobile);
                                addressText.setText("收件地址：" + notice.getInfo().getAddress());
                            } else if ("11".equals(notice.getResponse())) {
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
                                ((MyApplication) getApplication()).clearLoginData();
                                Intent intent = new Intent();
                                startActivity("LoginAty", intent, false);
                            } else {
                                toastShow.show(notice.getResult());
                            }
                            break;
                        case 3://礼品单查询
                            TicketRecordBean ticketRecordBean = (TicketRecordBean) requestTask.result;
                            if ("0".equals(ticketRecordBean.response)) {
                                // All gift orders go to the adapter, but the name, phone, address
                                // and FLAG come from the first order only.
                                if (ticketRecordBean.orderlist != null && ticketRecordBean.orderlist.size() > 0) {
                                    orderList = ticketRecordBean.orderlist;
                                    giftAdapter = new TiketGroupAdapter(LogisticsAty.this, listener, true);
                                    giftAdapter.setOrders(orderList);
                                    giftListView.setAdapter(giftAdapter);
                                    nameText.setText("收件人：" + ticketRecordBean.orderlist.get(0).REAL_NAME);
                                    mobileText.setText(ticketRecordBean.orderlist.get(0).PHONE);
                                    addressText.setText("收件地址：" + ticketRecordBean.orderlist.get(0).ADDRESS);
                                    flag = ticketRecordBean.orderlist.get(0).FLAG;
                                    // The comparison is written as "1".equals(flag) so a null FLAG
                                    // picks the second notice.
                                    if ("1".equals(flag)) {
                                        infoType.setText("温馨提示：中奖结果将于次月第一个完整周周四公布,我们将根据您个人资料中填写的地址直接邮寄，为了确保您及时收到礼品，请你提供真实联络方式并随时更新。您的中奖礼品有效保留期为3个月，过期未领视为自动放弃。");
                                    } else {
                                        infoType.setText("温馨提示：礼品将在15个工作日内收到，如未按时收到，请在礼品兑换成功后3个月内联系“星途会员”客服中心，过期将不再受理。");
                                    }
                                    // Recomputed after setAdapter so the gift list's height
                                    // matches its row count.
                                    ListViewHeightUtil.setListViewHeight(giftListView);
                                }
                            } else if ("11".equals(ticketRecordBean.response)) {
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
                                ((MyApplication) getApplication()).clearLoginData();
                                Intent intent = new Intent();
                                startActivity("LoginAty", intent, false);
                            } else if ("1".equals(ticketRecordBean.response)) {
                                ToastUtils.showToast(LogisticsAty.this, ticketRecordBean.result);
                            }
                            break;
                    }
                    break;
                case 8002:
                    timeOutDialog();
                    break;
            }
            // Runs for every message, so the loading indicator closes on success, timeout or an
            // unmatched code alike.
            hideLoading();
        }
    };
}
