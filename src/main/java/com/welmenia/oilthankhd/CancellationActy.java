/*
 * Runs the final account-cancellation step. It shows the card or ID number handed over in the
 * intent and asks the user to type their ID number, then checks that number with the server before
 * cancelling. A tap on the cancel button sends request type 2, the check; a "1000" reply opens a
 * non-cancelable confirm dialog whose OK button sends request type 1, the cancel, with the same
 * customerId and typed idNum. Both replies arrive on CancellationResultHandler. On a "1000" cancel
 * reply it clears stored login data, opens CanclellationSuccessActy and finishes this screen.
 * customerId, idNum and showMsg are shared by initData, the click handler, the dialog and the
 * requests.
 */
package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.CallCheckCancellationAccountBean;
import com.welmenia.oilthankhd.bean.CancellationAccountBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.fragment.ShoppingsCartFragment;
import com.welmenia.oilthankhd.page.MyApplication;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;

/**
 * 注销账号页面
 */
public class CancellationActy extends BaseActivity {
    private TextView cancelButton;
    private EditText idEdit;
    private TextView leftTitle;
    private RelativeLayout leftLayout;
    private ImageView leftImage;
    private TextView centerTitle;

    /**
     * Receives both request results. It is created in initData and attached to every RequestTask
     * in handleAction, so it must exist before any request is sent.
     */
    private CancellationResultHandler handler;

    /**
     * Taken from getComInfo in initData and sent as the first parameter of both requests.
     */
    private String customerId;
    /**
     * Starts as the idNum intent extra shown in accountText. Each cancel-button tap replaces it
     * with the trimmed text the user entered, and the confirm dialog reuses that last typed value.
     */
    private String idNum;

    private TextView accountText;

    /**
     * Text for the confirm dialog, taken from the showMsg intent extra; it is null if the extra is
     * absent.
     */
    private String showMsg;

    private class CancellationResultHandler extends Handler {
        //持有弱引用
        private WeakReference<CancellationActy> activityRef;

        public CancellationResultHandler(CancellationActy activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast to RequestTask before msg.what is checked, so every message sent
            // here is expected to carry one.
            RequestTask requestTask = (RequestTask) msg.obj;
            // Only what == 8000 is inspected; any other value goes straight to hideLoading at the
            // end.
            switch (msg.what) {
                case 8000:
                    switch (requestTask.requestType) {
                        case 1://注销账号
                            CancellationAccountBean cancellationAccountBean = (CancellationAccountBean) requestTask.result;
                            if (cancellationAccountBean != null) {
                                // Status "1000" is the only success value. Any other status toasts
                                // the server's msg, and a null bean toasts a generic retry
                                // message.
                                if ("1000".equals(cancellationAccountBean.getStatus())) {
                                    // Login data is cleared before the success page opens, so the
                                    // new screen starts from a logged-out state.
                                    clearLoginData();
                                    openSuccessPage();
                                    // hideLoading is called here because the return skips the
                                    // shared hideLoading at the end.
                                    hideLoading();
                                    return;
                                } else {
                                    toastShow.show(cancellationAccountBean.getMsg());
                                }
                            } else {
                                toastShow.show("系统异常，请稍后重试");
                            }
                            break;
                        case 2://校验注销账号验证
                            CallCheckCancellationAccountBean checkCancellationAccountBean = (CallCheckCancellationAccountBean) requestTask.result;
                            if (checkCancellationAccountBean != null) {
                                if ("1000".equals(checkCancellationAccountBean.getStatus())) {
                                    // A passed check does not cancel anything yet; it only shows
                                    // the confirm dialog, whose OK button sends request type 1.
                                    showRemindDialog();
                                    hideLoading();
                                    return;
                                } else {
                                    toastShow.show(checkCancellationAccountBean.getMsg());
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
            // Reached on every path except the two success returns, which call hideLoading
            // themselves, so loading ends after every reply.
            hideLoading();
        }
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_cancellation_acty,
                null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initLayout must run first because initData writes into the views it looks up; listeners
        // are attached last.
        initLayout();
        initData();
        initViews();
    }

    @Override
    protected void initLayout() {
        centerTitle = (TextView) findViewById(R.id.center_title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        accountText = (TextView) findViewById(R.id.tv_account_curr);
        idEdit = (EditText) findViewById(R.id.edit_id);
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
        handler = new CancellationResultHandler(this);
        customerId = getComInfo().getCustomerId();
        Intent intent = getIntent();
        idNum = intent.getStringExtra("idNum");
        showMsg = intent.getStringExtra("showMsg");
        accountText.setText(idNum);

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
                // The text is trimmed, so input of only spaces counts as empty: the prompt is
                // shown and nothing is sent.
                idNum = idEdit.getText().toString().trim();
                if (TextUtils.isEmpty(idNum)) {
                    toastShow.show("请输入证件号码");
                    return;
                } else {
                    // Sends the check request with the stored customerId and the typed number; for
                    // example, customerId "C1" and input " 123 " send "C1" and "123".
                    handleAction(2, customerId, idNum);
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void handleAction(int what, String... params) {

        // With no network (type 0) the method returns before showLoading, so no loading indicator
        // appears and nothing is queued.
        if (NetworkUtils.getNetworkType(this) == 0) {
            return;
        }
        showLoading();
        // mRequestDataSingleUitls is reassigned from MessageDispatcher.clearPending on every call,
        // and the new task is queued on it at the end.
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask requestTask = null;
        switch (what) {
            case 1:
                // Both actions build the same two-parameter request and differ only in the
                // endpoint string resource; requestType is what the handler switches on to pick
                // the result class.
                requestTask = RequestFactory.createRequestWithTwoParams(this, mShareFileUtils, params[0], params[1], R.string.cancellationAccount);
                requestTask.requestType = 1;
                break;
            case 2:
                requestTask = RequestFactory.createRequestWithTwoParams(this, mShareFileUtils, params[0], params[1], R.string.checkCancellationAccount);
                requestTask.requestType = 2;
                break;
            default:
                break;

        }
        // Attaching this activity's handler routes the reply to
        // CancellationResultHandler.handleMessage.
        requestTask.handler = handler;
        mRequestDataSingleUitls.addRequest(requestTask);
    }

    /**
     * 注销账号二次提示框
     */
    private void showRemindDialog() {
        final AlertDialog dialog;
        View view = View.inflate(this, R.layout.remind_canclellation_layout, null);
        TextView tvRemind = (TextView) view.findViewById(R.id.tv_remind);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvRemind.setText(showMsg);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(view);
        dialog = builder.create();

        // Outside touches and Back are both disabled, so only the two buttons can close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
        // WRAP_CONTENT on both axes sizes the dialog to the inflated layout, drawn over the
        // dialog_bg colour.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        tvCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the cancel request with the same customerId and the idNum that passed the
                // check. This listener does not dismiss the dialog.
                handleAction(1, customerId, idNum);
            }
        });


    }

    private void openSuccessPage() {
        Intent intent = new Intent();
        intent.setClass(this, CanclellationSuccessActy.class);
        startActivity(intent);
        // The cancellation form is finished once the success page has been started.
        finish();
    }

    /**
     * 清除登录缓存数据
     */
    private void clearLoginData(){
        // Any exception from the preference writes, the application call or the badge update is
        // caught and printed. The remaining steps are then skipped, but the success page still
        // opens.
        try {
            // Auto-login is switched off and the account fields are overwritten with empty
            // strings, while the four rule and regulation keys are removed outright.
            mShareFileUtils.put("isAutoLogin", false);
            mShareFileUtils.put("balance", "");
            mShareFileUtils.put("cardid", "");
            mShareFileUtils.put("codeid", "");
            mShareFileUtils.put("customerid", "");
            mShareFileUtils.put("grade", "");
            mShareFileUtils.put("lasttime", "");
            mShareFileUtils.put("loginname", "");
            mShareFileUtils.put("name", "");
            mShareFileUtils.put("expiredPoints", "");
            mShareFileUtils.put("expiredDate", "");
            mShareFileUtils.put("xnuid_data", "");
            mShareFileUtils.put("settingid_data", "");
            mShareFileUtils.remove("rule_status");
            mShareFileUtils.remove("rule_link");
            mShareFileUtils.remove("regulations_status");
            mShareFileUtils.remove("regulations_link");
            ((MyApplication) CancellationActy.this.getApplication()).clearLoginState();
            ShoppingsCartFragment.addContent().updateBadge(false, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
