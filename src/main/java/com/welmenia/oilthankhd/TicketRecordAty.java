/*
 * Order history screen: on start it requests the order list, tagged with the app version, then
 * shows it in a grouped list or in an empty-state layout. On success the handler fills orders and
 * builds the adapter. The item listener later reads orders and picks a detail screen from the
 * first entry's status code, so taps on items can only happen after a non-empty reply. The ticket
 * link stores a tab flag in shared prefs before going back.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.adapter.TiketGroupAdapter;
import com.welmenia.oilthankhd.bean.TicketRecordBean;
import com.welmenia.oilthankhd.bean.TiketRecordOrderBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.fragment.callback.OnItemClickListener;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.frame.utils.NetworkUtils;

import java.util.ArrayList;

public class TicketRecordAty extends BaseActivity {

    // list
    private ListView recordList;
    /**
     * Set only from a non-empty reply; the item listener indexes into it by position.
     */
    private ArrayList<TiketRecordOrderBean> orders;
    private LinearLayout emptyLayout;
    /**
     * Null until the first non-empty reply; refresh checks for that.
     */
    private TiketGroupAdapter adapter;

    private TextView leftTitle;
    private TextView centerTitle;
    private RelativeLayout leftLayout;
    private TextView ticketText;

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.tiketrecord, null);
    }

    @Override
    protected void handleAction(int what, String... argus) {
        // Without network nothing is shown or dispatched, and the list keeps its layout default.
        if (NetworkUtils.getNetworkType(this) == 0) {
            return;
        }
        showLoading();

        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        // argus is passed through whole; initData supplies one value, "android_" followed by the
        // version name.
        RequestTask task = RequestFactory.createRequestWithArgs(
                this, mShareFileUtils, R.string.ordersearch, argus);
        task.handler = handler;
        mRequestDataSingleUitls.dispatch(task);
    }

    @Override
    protected void initLayout() {
        centerTitle = (TextView) findViewById(R.id.center_title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        ticketText = (TextView) findViewById(R.id.txt_tiket);
        recordList = (ListView) findViewById(R.id.listView);
        emptyLayout = (LinearLayout) findViewById(R.id.txt_nodata);
    }

    @Override
    protected void initViews() {
        leftLayout.setOnClickListener(this);
        ticketText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        leftTitle.setVisibility(View.VISIBLE);
        ImageView leftImg = (ImageView) this.findViewById(R.id.left_image);
        leftImg.setImageResource(R.drawable.back_icon);
        centerTitle.setText(getString(R.string.expiry));
        // The what value is not read by handleAction, since this screen has only one request.
        handleAction(1, "android_" + AnalyticsUtils.getVersionName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_tiket:
                // Writes the tab layout id under "fragmentFlag" before going back, so the screen
                // returned to can read which tab to show.
                mShareFileUtils.putInt("fragmentFlag", R.id.tab_shopping_layout);
                backPage();
                break;
            case R.id.left_layout:
                backPage();
                break;
            default:
                break;
        }
    }

    OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent();
            //按订单首条信息的状态码跳转不同页面
            String payType = orders.get(position).recordOrderInfoList.get(0).STATUS_CODE;
            // "1" opens MyOrderCoupActy, "3" opens ExchangeOrderDetailActy, and any other code,
            // null included, opens LogisticsAty; each gets the order id under "orderid".
            if (TextUtils.equals("1", payType)) {
                intent.putExtra("orderid", orders.get(position).ORDER_ID);
                startActivity("MyOrderCoupActy", intent, true);
            } else if (TextUtils.equals("3", payType)) {
                intent.putExtra("orderid", orders.get(position).ORDER_ID);
                startActivity("ExchangeOrderDetailActy", intent, true);
            } else {
                intent.putExtra("orderid", orders.get(position).ORDER_ID);
                startActivity("LogisticsAty", intent, true);
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RequestTask task = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    TicketRecordBean bean = (TicketRecordBean) task.result;
                    if ("0".equals(bean.response)) {
                        // A null or empty list shows the empty layout instead of the list view; an
                        // earlier adapter stays attached but hidden.
                        if (bean.orderlist != null && bean.orderlist.size() > 0) {
                            orders = bean.orderlist;
                            // A new adapter is built for each reply rather than reusing the old
                            // one, then the list and empty views swap visibility.
                            adapter = new TiketGroupAdapter(TicketRecordAty.this, itemClickListener, false);
                            adapter.setOrders(orders);
                            recordList.setAdapter(adapter);
                            recordList.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            recordList.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else if ("1".equals(bean.response)) {
                        toastShow.show(bean.result);
                    } else if ("11".equals(bean.response)) {
                        //清除登录数据
                        mShareFileUtils.putString("balance", "");
                        mShareFileUtils.putString("cardid", "");
                        mShareFileUtils.putString("codeid", "");
                        mShareFileUtils.putString("customerid", "");
                        mShareFileUtils.putString("grade", "");
                        mShareFileUtils.putString("lasttime", "");
                        mShareFileUtils.putString("loginname", "");
                        mShareFileUtils.putString("name", "");
                        mShareFileUtils.putString("", "");
                        mShareFileUtils.putString("settingid_data", "");
                        ((MyApplication) getApplication()).clearSession();

                        Intent intent = new Intent();
                        startActivity("LoginAty", intent, false);
                    }
                    break;
                case 8002:
                    timeOutDialog();
                    break;
                default:
                    break;
            }
            // Loading is hidden for every message code, timeouts and unknown codes included.
            hideLoading();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initData();
        initViews();
    }

    /**
     * Redraws rows from the adapter's current data; does nothing before the first non-empty reply.
     */
    @Override
    public void refresh(Object... param) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
