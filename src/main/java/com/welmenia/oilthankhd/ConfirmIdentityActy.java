/*
 * Drives a phone-verification dialog that confirms the signed-in user before placing an order. On
 * each resume it requests account info (request type 1), shows the returned mobile number, then
 * requests reminder config (type 5). "Get" sends a code to that number (type 2), and OK checks the
 * code (type 3). A passed check immediately submits the order (type 4) built from the
 * application's good list, then opens SuccessAty and closes. All responses return through one
 * Handler that switches on rt.requestType, and the code-resend countdown start time is kept on
 * MyApplication so a reopened screen can resume it.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.AccountInfo;
import com.welmenia.oilthankhd.bean.ActiveInfo;
import com.welmenia.oilthankhd.bean.ConfirmBean;
import com.welmenia.oilthankhd.bean.GetPhoneBean;
import com.welmenia.oilthankhd.bean.GoodBean;
import com.welmenia.oilthankhd.bean.OrderBean;
import com.welmenia.oilthankhd.model.RecordBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.welmenia.oilthankhd.tools.ViewUtils;
import com.frame.utils.NetworkUtils;

/**
 * The class overrides BaseActivity hooks (getContentView, handleAction, initLayout, initViews,
 * initData, refresh) and is itself registered as the click listener for the three buttons.
 */
public class ConfirmIdentityActy extends BaseActivity {

    private RelativeLayout confirmLayout;
    private TextView modifyInfoText, phoneText, messageText;
    private EditText codeInput;
    private TextView getCodeText;

    private TextView reminderText;
    private Button cancelButton, okButton;

    private MyApplication application;

    /**
     * Stays empty until the account-info response fills it, so "Get" before then only shows the
     * empty-number message.
     */
    private String phone = "";

    private String orderId = "";

    /**
     * Comes from the "reminder_info" intent extra and is forwarded unchanged as the single
     * parameter of the config request.
     */
    private String reminderInfo = "";

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * every response branch below runs there and can touch views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The cast is done before the switch, so every message sent here must carry a
            // RequestTask in obj.
            RequestTask rt = (RequestTask) msg.obj;
            switch (msg.what) {
                // Only this what value reads rt.result; each requestType branch that falls through
                // ends at hideLoading below.
                case 8000:
                    if (1 == rt.requestType) {
                        AccountInfo info = (AccountInfo) rt.result;
                        if ("0".equals(info.getResponse())) {
                            phone = info.getInfo().getMobile();
                            phoneText.setText(phone);

                            // The config request is chained here, so the reminder text loads only
                            // after account info succeeds.
                            handleAction(5, reminderInfo);
                        } else if ("11".equals(info.getResponse())) {
                            // Response "11" blanks every stored account field, clears the
                            // application's user data and opens LoginAty.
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
                            ToastUtils.showToast(ConfirmIdentityActy.this, info.getResult());
                        }
                    } else if (2 == rt.requestType) {
                        GetPhoneBean info = (GetPhoneBean) rt.result;
                        if ("0".equals(info.response)) {
                            // A sent code starts a 60-second countdown and records its start time
                            // on the application, which initData uses to resume the countdown if
                            // the screen is reopened.
                            startCountdown(60L);
                            application.setCountDownTime(System.currentTimeMillis());
                            messageText.setText("");
                        } else {
                            messageText.setText(info.result);
                            // Re-enables "Get", which onClick disabled before sending.
                            getCodeText.setEnabled(true);
                        }
                    } else if (3 == rt.requestType) {
                        GetPhoneBean info = (GetPhoneBean) rt.result;
                        if ("0".equals(info.response)) {
                            messageText.setText(info.result);

                            // OK stays disabled while the order request runs so the same code
                            // can't trigger a second submission.
                            okButton.setEnabled(false);

                            // the follow-up request keeps the loading indicator shown
                            submitGiftBuy();
                            // Returning here skips hideLoading, so the indicator spans both the
                            // check and the order request.
                            return;
                        } else {
                            messageText.setText(info.result);
                            okButton.setEnabled(true);
                        }
                    } else if (4 == rt.requestType) {
                        OrderBean info = (OrderBean) rt.result;
                        if ("0".equals(info.response)) {
                            Intent intent = new Intent();

                            // Whatever the activity fields hold is copied into the RecordBean
                            // handed to SuccessAty; without activeInfo, only title is set.
                            RecordBean recordBean = new RecordBean();
                            ActiveInfo activeInfo = info.activeInfo;
                            recordBean.title = info.info;

                            if (activeInfo != null) {
                                recordBean.subtitle = activeInfo.ad_type;
                                recordBean.content = activeInfo.ad_pic_url;
                                recordBean.imageUrl = activeInfo.redirect_url;
                            }

                            intent.putExtra("type", "voucher");
                            intent.putExtra("info", recordBean);
                            startActivity("SuccessAty", intent, true);

                            okButton.setEnabled(true);

                            closeActivity();
                        } else {
                            okButton.setEnabled(true);
                            ToastUtils.showToast(ConfirmIdentityActy.this, info.result);
                        }
                    } else if (5 == rt.requestType) {
                        ConfirmBean info = (ConfirmBean) rt.result;
                        if ("0".equals(info.response)) {
                            reminderText.setText(info.value);

                            // The link to edit account info is shown only when flag is "1"; any
                            // other or null flag hides it.
                            if (TextUtils.equals(info.flag, "1")) {
                                modifyInfoText.setVisibility(View.VISIBLE);
                            } else {
                                modifyInfoText.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Unknown request types return without hiding the loading indicator.
                        return;
                    }

                    hideLoading();
                    break;
                case 8002:
                    timeOutDialog();
                    break;
                default:
                    hideLoading();
                    break;
            }
        }
    };

    /**
     * Returning "" discards an insertion and null accepts it unchanged, so a typed single space or
     * newline never reaches the code field.
     */
    private InputFilter noSpaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {

            if (source.equals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };

    private String goodIds = "";
    private String goodQtys = "";

    //启动倒计时
    private void startCountdown(long time) {
        // time is in seconds; the timer fires every second, and on finish it restores the label,
        // colour and clickability.
        new CountDownTimer(time * 1000L, 1000L) {

            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds are truncated to whole seconds, e.g. 45,300 ms left shows
                // "45".
                getCodeText.setText(millisUntilFinished / 1000L + " s重新发送");
                getCodeText.setBackgroundColor(getResources().getColor(R.color.text_gray_bg));
            }

            public void onFinish() {
                getCodeText.setText("获取");
                getCodeText.setBackgroundColor(getResources().getColor(R.color.blue_txt));
                getCodeText.setEnabled(true);
            }
        }.start();

    }

    /**
     * Keeps OK enabled and blue only while the code field holds at least one character.
     */
    class CodeTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                okButton.setBackgroundResource(R.drawable.shap_btn_blue_round);
                okButton.setEnabled(true);
            } else {
                okButton.setBackgroundResource(R.drawable.shap_btn_gray_round);
                okButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Joins the application's cart items into parallel "_"-separated id and quantity strings for
     * the order request.
     */
    private void submitGiftBuy() {
        MyApplication mApp = (MyApplication) getApplication();
        if (mApp.getGoodList() != null && mApp.getGoodList().size() > 0) {
            StringBuffer goodBf = new StringBuffer();
            StringBuffer goodQtyBf = new StringBuffer();
            // A single item is appended without a separator; with several, every item gets a
            // trailing "_" that is stripped below.
            if (1 == mApp.getGoodList().size()) {
                goodBf.append(mApp.getGoodList().get(0).cartgoodid);
                goodQtyBf.append(mApp.getGoodList().get(0).goodqty);
            } else if (mApp.getGoodList().size() > 1) {
                for (GoodBean good : mApp.getGoodList()) {
                    goodBf.append(good.cartgoodid);
                    goodBf.append("_");

                    goodQtyBf.append(good.goodqty);
                    goodQtyBf.append("_");
                }
            }

            // Example: ids 7 and 9 with quantities 1 and 2 build "7_9_" and "1_2_", which become
            // "7_9" and "1_2".
            if ("_".equals(goodBf.substring(goodBf.length() - 1, goodBf.length()))) {
                goodIds = goodBf.substring(0, goodBf.length() - 1);
            } else {
                goodIds = goodBf + "";
            }

            if ("_".equals(goodQtyBf.substring(goodQtyBf.length() - 1, goodQtyBf.length()))) {
                goodQtys = goodQtyBf.substring(0, goodQtyBf.length() - 1);
            } else {
                goodQtys = goodQtyBf + "";
            }
        }

        // With a null or empty good list, goodIds and goodQtys keep their previous values, which
        // start as "".
        handleAction(4, new String[]{goodIds, goodQtys, orderId});
    }

    private void closeActivity() {
        this.finish();
        // Zero animations make the dialog close without a transition.
        this.overridePendingTransition(0, 0);
    }

    /**
     * Integer division truncates, so a start 12,500 ms ago gives 12 seconds.
     */
    public int elapsedSeconds(long starttime) {
        long endtime = System.currentTimeMillis();
        long costTime = (endtime - starttime) / 1000;
        return (int) costTime;
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_confirm_identity_acty, null);
    }

    @Override
    protected void handleAction(int action, String... parameters) {
        // With no network it returns before showLoading; for action 2 it re-enables "Get", which
        // onClick had disabled.
        if (NetworkUtils.getNetworkType(this) == 0) {
            if (2 == action) {
                getCodeText.setEnabled(true);
            }
            return;
        }

        showLoading();
        mRequestDataSingleUitls = MessageDispatcher.getInstance();
        RequestTask rt = null;
        // Parameter use by action: 1 takes none, 2 takes the phone, 3 takes phone and code, 4
        // takes ids, quantities and orderId, 5 takes the reminder info.
        if (1 == action) {
            rt = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.accountinfo);
            rt.requestType = 1;
        } else if (2 == action) {
            rt = RequestFactory.createRequest(this, mShareFileUtils, parameters[0], R.string.getPhoneCode);
            rt.requestType = 2;
        } else if (3 == action) {
            rt = RequestFactory.createRequest(this, mShareFileUtils, parameters[0], parameters[1], R.string.checkPhoneCode);
            rt.requestType = 3;
        } else if (4 == action) {
            rt = RequestFactory.createRequest(this, mShareFileUtils, parameters[0], parameters[1], parameters[2],
                    R.string.giftbuy);
            rt.requestType = 4;
        } else if (5 == action) {
            rt = RequestFactory.createRequest(this, mShareFileUtils, parameters[0], R.string.config);
            rt.requestType = 5;
        }

        // Each task carries this activity's handler so its result arrives in handleMessage with
        // its requestType.
        rt.handler = handler;
        mRequestDataSingleUitls.addRequest(rt);
    }

    @Override
    protected void initLayout() {
        confirmLayout = (RelativeLayout) findViewById(R.id.rl_confirm);
        // Lowers the alpha of the dialog's background layout so the dialog background is
        // semi-transparent.
        ViewUtils.setBackgroundAlpha(confirmLayout, 50);

        modifyInfoText = (TextView) findViewById(R.id.txt_modify_info);
        phoneText = (TextView) findViewById(R.id.txt_phone);
        messageText = (TextView) findViewById(R.id.txt_message);
        codeInput = (EditText) findViewById(R.id.et_code);
        getCodeText = (TextView) findViewById(R.id.btn_get);

        reminderText = (TextView) findViewById(R.id.tv_reminder);

        cancelButton = (Button) findViewById(R.id.btn_cancle);
        okButton = (Button) findViewById(R.id.btn_ok);

    }

    @Override
    protected void initViews() {
        getCodeText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        application = (MyApplication) getApplication();

        // A stored start time means a code was sent earlier; e.g. 12 seconds elapsed leaves a
        // 48-second countdown. At 60 or more, nothing is resumed and "Get" stays enabled.
        long conut_down_time = application.getCountDownTime();
        if (conut_down_time > 0) {
            // The get button is disabled here, so during a resumed countdown it stays
            // unclickable until onFinish.
            int elapsed_seconds = elapsedSeconds(conut_down_time);
            int left_time = 60 - elapsed_seconds;
            if (left_time > 0) {
                // Disabling here keeps "Get" unclickable until the resumed countdown's onFinish
                // re-enables it.
                getCodeText.setEnabled(false);
                startCountdown(left_time);
            }
        }

        final Intent intent = getIntent();

        orderId = intent.getStringExtra("orderId");
        reminderInfo = intent.getStringExtra("reminder_info");

        SpannableStringBuilder style = new SpannableStringBuilder(
                "通过用户中心【账户信息】修改手机号码");
        // Both spans cover from the opening bracket through the closing one, hence bEnd + 1.
        int bStart = "通过用户中心【账户信息】修改手机号码".indexOf("【");
        int bEnd = "通过用户中心【账户信息】修改手机号码".indexOf("】");
        style.setSpan(new ForegroundColorSpan(getColorValues(R.color.blue_txt)), bStart, bEnd + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        modifyInfoText.setMovementMethod(LinkMovementMethod.getInstance());
        style.setSpan(new AccountInfoSpan(), bStart, bEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        modifyInfoText.setText(style);

        codeInput.setFilters(new InputFilter[]{noSpaceFilter});
        codeInput.addTextChangedListener(new CodeTextWatcher());

        // The watcher only reacts to later edits, so the starting enabled state of OK is set here.
        if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
            okButton.setBackgroundResource(R.drawable.shap_btn_gray_round);
            okButton.setEnabled(false);
        } else {
            okButton.setBackgroundResource(R.drawable.shap_btn_blue_round);
            okButton.setEnabled(true);
        }
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get:
                getCodeText.setEnabled(false);
                // "Get" is disabled first to block repeat taps, and re-enabled on every failure
                // path or when the countdown finishes.
                if (!TextUtils.isEmpty(phone)) {
                    handleAction(2, phone);
                } else {
                    messageText.setText("手机号码不能为空");
                    getCodeText.setEnabled(true);
                }
                break;
            case R.id.btn_cancle:
                closeActivity();
                break;
            case R.id.btn_ok:
                // The code is trimmed, though the input filter already keeps typed spaces out.
                handleAction(3, new String[]{phone, codeInput.getText().toString().trim()});
                break;
        }
    }

    /**
     * Opens AccountInfoAty when the bracketed text is tapped. It draws in blue_txt with an
     * underline, overriding the default link colour.
     */
    private class AccountInfoSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            startActivity(new Intent(ConfirmIdentityActy.this, AccountInfoAty.class));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ConfirmIdentityActy.this.getResources().getColor(R.color.blue_txt));
            ds.setUnderlineText(true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from AccountInfoAty opened by the span, so
        // the phone number and reminder config are fetched again.
        handleAction(1, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be bound first because initData and initViews use the views it looks up.
        initLayout();
        setFullScreen();
        initData();
        initViews();
    }
}
