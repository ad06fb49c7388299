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

import com.welmenia.oilthankhd.adapter.OilRecordAdapter;
import com.welmenia.oilthankhd.bean.OilRecordBean;
import com.welmenia.oilthankhd.bean.OilSumBean;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.frame.utils.DateUtils;
import com.frame.utils.NetworkUtils;

/**
 * 加油记录：the fuel trades of the logged-in card over the last 90 days (getgasrecord, dates as
 * yyyy-MM-dd), with the totals of that period above the list.
 */
public class OilRecord extends BaseActivity {

    /** Days back from today that the query covers (about three months). */
    private static final int QUERY_DAYS = 90;

    private TextView leftTitle;
    private TextView centerTitle;
    private RelativeLayout leftLayout;

    private TextView rangeText;     // 查询时间
    private TextView tradeGasText;  // TRADEGAS
    private TextView amountText;    // SUMAMOUNT
    private TextView quantityText;  // SUMGASQUANTITY

    private ListView recordList;
    private LinearLayout emptyLayout;
    private OilRecordAdapter adapter;

    private String startTime;
    private String endTime;

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.oil_record, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initData();
        initViews();
    }

    @Override
    protected void initLayout() {
        centerTitle = (TextView) findViewById(R.id.center_title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        rangeText = (TextView) findViewById(R.id.oil_record_range);
        tradeGasText = (TextView) findViewById(R.id.oil_record_times);
        amountText = (TextView) findViewById(R.id.oil_record_amount);
        quantityText = (TextView) findViewById(R.id.oil_record_quantity);
        recordList = (ListView) findViewById(R.id.listView);
        emptyLayout = (LinearLayout) findViewById(R.id.txt_nodata);
    }

    @Override
    protected void initViews() {
        leftLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        leftTitle.setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.left_image)).setImageResource(R.drawable.back_icon);
        centerTitle.setText("加油记录");

        adapter = new OilRecordAdapter(this);
        recordList.setAdapter(adapter);
        showSum(null);

        endTime = DateUtils.getCurrentDate();
        startTime = DateUtils.getDateAfterDays(-QUERY_DAYS);
        rangeText.setText("查询时间：" + startTime + " 至 " + endTime);
        handleAction(1, mShareFileUtils.getString("cardid", ""), startTime, endTime);
    }

    /**
     * args: cardId, startTime, endTime.
     */
    @Override
    protected void handleAction(int what, String... args) {
        if (NetworkUtils.getNetworkType(this) == 0) {
            return;
        }
        showLoading();

        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask task = RequestFactory.createRequestWithThreeParams(this, mShareFileUtils,
                args[0], args[1], args[2], R.string.getgasrecord);
        task.requestType = what;
        task.handler = handler;
        mRequestDataSingleUitls.dispatch(task);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                backPage();
                break;
            default:
                break;
        }
    }

    /** The period's totals; a missing value shows as 0. */
    private void showSum(OilSumBean sum) {
        tradeGasText.setText("加油次数：" + orZero(sum == null ? null : sum.TRADEGAS));
        amountText.setText("消费金额：" + orZero(sum == null ? null : sum.SUMAMOUNT) + "元");
        quantityText.setText("加油量：" + orZero(sum == null ? null : sum.SUMGASQUANTITY) + "升");
    }

    private static String orZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RequestTask task = (RequestTask) msg.obj;
            switch (msg.what) {
                case MessageDispatcher.MESSAGE_GET_SUCCESS:
                    OilRecordBean bean = (OilRecordBean) task.result;
                    if ("0".equals(bean.response)) {
                        showSum(bean.oilSumBean);
                        adapter.setRecords(bean.info);
                        adapter.notifyDataSetChanged();
                        if (bean.info != null && bean.info.size() > 0) {
                            recordList.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            recordList.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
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
                        mShareFileUtils.putString("xnuid_data", "");
                        mShareFileUtils.putString("settingid_data", "");
                        ((MyApplication) getApplication()).clearSession();

                        Intent intent = new Intent();
                        intent.putExtra("function", "OilRecord");
                        startActivity("LoginAty", intent, false);
                        finish();
                    } else {
                        toastShow.show(bean.result);
                    }
                    break;
                case 8002:
                case 8005:
                    timeOutDialog();
                    break;
                case 8003:
                case 8004:
                default:
                    break;
            }
            hideLoading();
        }
    };

    @Override
    public void refresh(Object... param) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
