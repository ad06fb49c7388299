/*
 * Shows the account-cancellation notice. On creation it requests the logged-in customer's card
 * info (request type 0); on a "1000" reply it fills the account, title and content views and keeps
 * cardId and showMsg. Tapping the cancel button passes those two values to CancellationActy as the
 * idNum and showMsg extras and finishes this screen. Requests follow the same pattern as the
 * cancellation form: queue a RequestTask that carries this activity's handler, then read its
 * result when what is 8000.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.FindLoginCardIdBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;

/**
 * 注销账号说明页面
 */
public class CancellationInfoActy extends BaseActivity {
    private TextView cancelButton;
    private TextView leftTitle;
    private RelativeLayout leftLayout;
    private ImageView leftImage;
    private TextView centerTitle;

    private CancellationInfoResultHandler handler;

    private String customerId;

    private TextView accountText;
    private TextView titleText;
    private TextView contentText;
    /**
     * cardId and showMsg stay null until a successful reply; they are read only when the
     * cancellation form is opened.
     */
    private String cardId;

    private String showMsg;

    private class CancellationInfoResultHandler extends Handler {
        //持有弱引用
        private WeakReference<CancellationInfoActy> activityRef;

        public CancellationInfoResultHandler(CancellationInfoActy activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RequestTask requestTask = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    switch (requestTask.requestType) {
                        case 0://获取注销账号信息
                            FindLoginCardIdBean findLoginCardIdBean = (FindLoginCardIdBean) requestTask.result;
                            if (findLoginCardIdBean != null) {
                                if ("1000".equals(findLoginCardIdBean.getStatus())) {
                                    // getData() is read four times, so a "1000" reply is expected
                                    // to carry a data object.
                                    cardId = findLoginCardIdBean.getData().getCardId();
                                    showMsg = findLoginCardIdBean.getData().getShowMsg();
                                    String title  = findLoginCardIdBean.getData().getTitle();
                                    String content = findLoginCardIdBean.getData().getContent();
                                    accountText.setText(cardId);
                                    titleText.setText(title);
                                    contentText.setText(content);
                                } else {
                                    // Any status other than "1000" toasts the server's msg and
                                    // leaves the views and stored fields unchanged.
                                    toastShow.show(findLoginCardIdBean.getMsg());
                                }
                            } else {
                                toastShow.show("系统异常，请稍后重试");
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Runs for every message and ends the loading started in handleAction.
            hideLoading();
        }
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_cancellation_info_acty,
                null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initLayout();
        // initData creates the handler and then sends the request. It must follow initLayout,
        // because it and the handler write into the looked-up views.
        initData();
        initViews();
    }

    @Override
    protected void initLayout() {
        centerTitle = (TextView) findViewById(R.id.center_title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        accountText = (TextView) findViewById(R.id.tv_account_curr);
        titleText = (TextView) findViewById(R.id.tv_cancell_info_title);
        contentText = (TextView) findViewById(R.id.tv_cancell_info_content);
        cancelButton = (TextView) findViewById(R.id.tv_canclellation);
        leftImage = (ImageView) findViewById(R.id.left_image);
    }

    @Override
    protected void initViews() {
        leftLayout.setOnClickListener(this);
        leftTitle.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        leftImage.setImageResource(R.drawable.back_icon);
        centerTitle.setText("注销账号");
        handler = new CancellationInfoResultHandler(this);
        customerId = getComInfo().getCustomerId();
        // Only customerId is sent; it becomes params[0] of the single-parameter request.
        handleAction(0,customerId);

    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.left_layout:
            case R.id.left_title:
                //退出
                finish();
                break;
            case R.id.tv_canclellation:
                openCancellation();
                break;

            default:
                break;
        }

    }

    @Override
    protected void handleAction(int what, String... params) {

        // With no network (type 0) there is no loading, no request and no info, so the views keep
        // their layout defaults.
        if (NetworkUtils.getNetworkType(this) == 0) {
            return;
        }
        showLoading();
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask requestTask = null;
        switch (what) {
            case 0:
                // Single-parameter request to the findLoginCardId endpoint. requestType 0 matches
                // the only case the handler reads.
                requestTask = RequestFactory.createRequestWithId(this, mShareFileUtils, params[0], R.string.findLoginCardId);
                requestTask.requestType = 0;
                break;
            default:
                break;

        }
        requestTask.handler = handler;
        mRequestDataSingleUitls.addRequest(requestTask);
    }

    private void openCancellation() {
        Intent intent = new Intent();
        // If the button is pressed before a successful reply, the next screen receives null for
        // both extras.
        intent.putExtra("idNum",cardId);
        intent.putExtra("showMsg",showMsg);
        intent.setClass(this, CancellationActy.class);
        startActivity(intent);
        // This notice screen is finished once the cancellation form has been started.
        finish();
    }


}
