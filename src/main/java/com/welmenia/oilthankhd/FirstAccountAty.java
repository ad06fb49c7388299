/*
 * Phone-verification screen. It shows the card id and names stored in shared preferences and sends
 * the entered phone number to request an SMS code (action 1). It then runs a 60-second countdown
 * that blocks repeat requests, and submits the typed code for validation (action 2). handleAction
 * stamps each RequestTask with requestType equal to the action, so the handler can tell the two
 * replies apart. A successful validation stores codeid and customerid, opens GuidPage and
 * finishes. Response "11" to either request clears the stored session and opens LoginAty.
 * canRequestCode is shared state between the click handler, lockCodeRequest and the countdown
 * timer.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.FirstBean;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.ToastShow;
import com.welmenia.oilthankhd.tools.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FirstAccountAty  extends
        BaseActivity {
    private TextView leftTitle;
    String title;

    private TextView cardIdText,	//主卡号
    userNameText,		//用户名
    nameText;			//持卡人姓名
    private EditText mobileEdit, authCodeEdit;
    private Button loginAccountButton;

    private LinearLayout loginLayout;
    private TextView timeText;

    /**
     * Starts true; lockCodeRequest sets it false right after an SMS request, and only the timer's
     * onFinish sets it true again, whatever the server replies.
     */
    private boolean canRequestCode = true;

    TextView centerTitle;
    /**
     * Checked before a code is submitted; when true, the submission is refused with a prompt to
     * request a new code.
     */
    private boolean codeTimedOut;
    private CodeCountDownTimer countDownTimer;

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.firstaccouont, null);
    }

    @Override
    protected void handleAction(int action, String... params) {
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask requestTask = null;
        // Action 1 sends the phone number for an SMS code and action 2 sends the typed code.
        // requestType copies the action so the handler can branch on it.
        if(1 == action) {
            requestTask = RequestFactory.createRequestWithId(this, mShareFileUtils, params[0], R.string.getvalidatecode);
            requestTask.requestType = 1;
        } else if(2 == action) {
            requestTask = RequestFactory.createRequestWithId(this, mShareFileUtils, params[0], R.string.loginvalidate);
            requestTask.requestType = 2;
        }

        requestTask.handler = handler;
        mRequestDataSingleUitls.dispatch(requestTask);
    }

    public boolean isValidPhone(String phone) {
        // Accepts 11 digits starting 13x, 14x, 15x except 154, 17x, 18x or 19x, e.g. 13812345678.
        // Inside the class the comma is a literal, so "15," is excluded as well.
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    @Override
    protected void initLayout() {
        leftTitle = (TextView) findViewById(R.id.left_title);
        centerTitle = (TextView) findViewById(R.id.center_title);

        cardIdText = (TextView) findViewById(R.id.txt_crid);
        userNameText = (TextView) findViewById(R.id.txt_username);
        nameText = (TextView) findViewById(R.id.txt_name);

        mobileEdit = (EditText) findViewById(R.id.edit_mobile);
        authCodeEdit = (EditText) findViewById(R.id.edit_authcode);

        loginAccountButton = (Button) findViewById(R.id.btn_login_account);
        loginLayout = (LinearLayout) findViewById(R.id.linear_login);

        timeText = (TextView) findViewById(R.id.txt_time);
    }

    @Override
    protected void initViews() {
        leftTitle.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        loginAccountButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        if(title != null && !"".equals(title.trim())){
            centerTitle.setText(title);
        }
        // userNameText is filled from the stored "name" key and nameText from "loginname", as set
        // at login and blanked on response "11".
        cardIdText.setText(mShareFileUtils.get("cardid", ""));

        userNameText.setText(mShareFileUtils.get("name", ""));
        nameText.setText(mShareFileUtils.get("loginname", ""));
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_login_account: {
                String strAuthCode = authCodeEdit.getEditableText().toString().trim();
                if(TextUtils.isEmpty(strAuthCode)) {
                    toastShow.show("请输入正确的验证码");
                    authCodeEdit.requestFocus();
                } else {
                    if(!codeTimedOut) {
                        // The break leaves the switch once the code is dispatched; the else branch
                        // only runs when the code has timed out.
                        handleAction(2, (strAuthCode));
                        break;
                    } else {
                        toastShow.show("获取验证码超时，请重新获取");
                        authCodeEdit.requestFocus();
                    }
                }
            }break;
            case R.id.txt_back:{
                backPage();
            }break;
            case R.id.linear_login:{
                // While the countdown runs, taps on the request area return at once without any
                // prompt.
                if(!canRequestCode) return;
                String strMobile = mobileEdit.getEditableText().toString().trim();
                if(TextUtils.isEmpty(strMobile)) {
                    toastShow.show("手机号码不能为空");
                    mobileEdit.requestFocus();
                } else {
                    if(isValidPhone(strMobile)) {
                        showLoading();

                        handleAction(1, (strMobile));
                        // The lock is set right after dispatch, so a second tap during the pending
                        // request is ignored too.
                        lockCodeRequest();

                        // The timer runs 60000 ms and ticks every 1000 ms. Each tick shows whole
                        // remaining seconds by integer division, for example 59998 / 1000 = 59,
                        // shown as "(59秒)".
                        countDownTimer = new CodeCountDownTimer(60000, 1000);
                        countDownTimer.start();
                        break;
                    } else {
                        toastShow.show("请输入正确的手机号码");
                        mobileEdit.requestFocus();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hideToolsBar=true;
        super.onCreate(savedInstanceState);
        initLayout();
        initData();
        initViews();
    }

    @Override
    public void refresh(Object... param) {
    }

    private synchronized void lockCodeRequest() {
        canRequestCode = false;
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            RequestTask bean = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    Intent intent;
                    // For the SMS request, "0" confirms the message was sent and "1" shows the
                    // server's text. Any other code besides "11" shows nothing, though loading is
                    // still hidden below.
                    if(1 == bean.requestType) {
                        FirstBean activeBean = (FirstBean) bean.result;
                        if("0".equals(activeBean.response)) {
                            ToastUtils.showToast(FirstAccountAty.this, "短信已下发，请查收");
                        } else if("11".equals(activeBean.response)) {

                            mShareFileUtils.put("balance",  "");
                            mShareFileUtils.put("cardid",   "");
                            mShareFileUtils.put("codeid",   "");
                            mShareFileUtils.put("customerid",   "");
                            mShareFileUtils.put("grade",    "");
                            mShareFileUtils.put("lasttime", "");
                            mShareFileUtils.put("loginname","");
                            mShareFileUtils.put("name", 	"");
                            mShareFileUtils.put("xnuid_data",    "");
                            mShareFileUtils.put("settingid_data", "");

                            ((MyApplication)getApplication()).clearLoginState();
                            intent = new Intent();
                            startActivity("LoginAty", intent, false);
                        } else if("1".equals(activeBean.response)) {
                            ToastUtils.showToast(FirstAccountAty.this, activeBean.result);
                        }
                    } else if(2 == bean.requestType) {
                        FirstBean activeBean = (FirstBean) bean.result;

                        if ("0".equals(activeBean.response)) {

                            // The codeid and customerid from the reply's info object are saved to
                            // shared preferences before moving on, so later screens can read them
                            // there.
                            mShareFileUtils.put("codeid",   activeBean.info.codeid);
                            mShareFileUtils.put("customerid",   activeBean.info.customerid);

                            Intent intent1 = new Intent();
                            // GuidPage receives an extra "flag" whose value is also "flag".
                            intent1.putExtra("flag", "flag");
                            intent1.setClass(FirstAccountAty.this, GuidPage.class);
                            startActivity(intent1);
                            finish();

                        }else if ("11".equals(activeBean.response)) {
                            mShareFileUtils.put("balance",  "");
                            mShareFileUtils.put("cardid",   "");
                            mShareFileUtils.put("codeid",   "");
                            mShareFileUtils.put("customerid",   "");
                            mShareFileUtils.put("grade",    "");
                            mShareFileUtils.put("lasttime", "");
                            mShareFileUtils.put("loginname","");
                            mShareFileUtils.put("name", 	"");
                            mShareFileUtils.put("xnuid_data",    "");
                            mShareFileUtils.put("settingid_data", "");

                            ((MyApplication)getApplication()).clearLoginState();
                            intent = new Intent();


                            startActivity("LoginAty", intent, false);
                        } else {
                            toastShow.show(activeBean.result);
                        }

                    }
                    break;
                case 8002:
                    timeOutDialog();
                    break;
            }

            // Runs after every message so the indicator shown for the SMS request is always
            // dismissed.
            hideLoading();
        }
    };

    /**
     * An inner (non-static) class, so its callbacks can change the activity's canRequestCode flag
     * and views directly.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the request area, both through the flag and its clickable state, and
            // clears the seconds label.
            canRequestCode = true;
            loginLayout.setClickable(true);
            timeText.setText(null);
        }

        @Override
        public void onTick(long count) {
            // Set on every tick, so the area stays unclickable for the whole countdown.
            loginLayout.setClickable(false);

            long spendTime = count / 1000;
            timeText.setText("(" + spendTime + "秒)");

        }

    }
}
