/*
 * Runs the account registration screen: identity details come in through the starting intent, and
 * the user types a username and two password entries. When the input passes its checks, a
 * registration request goes out through MessageDispatcher. Its result comes back to ResultHandler,
 * which passes it to handleActiveResult. That method acts on the returned status: it closes the
 * screen, opens phone verification with the typed credentials, clears stored session values and
 * logs out, or shows the server message. A StringEvent carrying one of the same success codes also
 * closes the screen.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.event.StringEvent;
import com.welmenia.oilthankhd.bean.DataBean;
import com.welmenia.oilthankhd.bean.UserActiveBean;
import com.welmenia.oilthankhd.bean.UserDataBean;
import com.welmenia.oilthankhd.bean.user.UserData;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.page.MyApplication;
import com.frame.utils.PasswordChecker;
import com.frame.utils.LogUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账户注册
 */
public class ActiveAccountAty extends BaseActivity {

    private RelativeLayout leftLayout;
    private TextView leftTitle;
    private TextView centerTitle;
    private TextView cardIdText;
    private TextView nameText;
    private TextView unitNameText;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private Button loginButton;
    private LinearLayout unitLayout;

    /**
     * The value "add_account" chooses the shorter success toast and is passed on to phone
     * verification; any other value, including null, gives the toast that asks the user to log in
     * again.
     */
    private String tag;

    private String corporate, accountType;
    /**
     * Created in onCreate and attached to every request, so results are delivered to ResultHandler
     * on the main thread.
     */
    private ResultHandler handler;

    /**
     * These keep the last submitted values, and handleActiveResult reuses userId and password when
     * it forwards to phone verification. onClick therefore sets them before the request is sent.
     */
    private String userId;
    private String password;
    private String cardId;
    private String userName;


    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activeaccount, null);
    }

    @Override
    protected void handleAction(int actionId, String... params) {
        // A fresh dispatcher is taken from clearPending before each request is built.
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask rt = null;
        switch (actionId) {
            case 1:
                // The params arrive in the order onClick passes them: userId, password, password
                // again, "1", cardId.
                rt = RequestFactory.createRequestWithArgs(this, mShareFileUtils,
                        R.string.user_active_user, params[0], params[1], params[2], params[3], params[4]);
                // ResultHandler uses requestType 1 to route the result to handleActiveResult.
                rt.requestType = 1;
                break;
        }
        rt.handler = handler;
        mRequestDataSingleUitls.dispatch(rt);
    }

    @Override
    protected void initLayout() {
        leftTitle = findViewById(R.id.left_title);
        leftLayout = findViewById(R.id.left_layout);
        centerTitle = findViewById(R.id.center_title);
        cardIdText = findViewById(R.id.txt_cardid);
        nameText = findViewById(R.id.txt_name);
        unitLayout = findViewById(R.id.ll_unit);

        unitNameText = findViewById(R.id.txt_unit_name);
        usernameEdit = findViewById(R.id.edit_username);
        passwordEdit = findViewById(R.id.edit_pwd);
        confirmPasswordEdit = findViewById(R.id.edit_cpwd);
        loginButton = findViewById(R.id.btn_login_account);
    }

    @Override
    protected void initViews() {
        leftTitle.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        leftTitle.setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.left_image)).setImageResource(R.drawable.back_icon);
        centerTitle.setText("账户注册");
        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        corporate = intent.getStringExtra("corporate");
        accountType = intent.getStringExtra("accountType");
        userName = intent.getStringExtra("name");
        cardId = intent.getStringExtra("card_id");
        nameText.setText(userName);
        cardIdText.setText(cardId);
        // The unit row is shown only when accountType equals "102". Any other value, including a
        // missing extra, hides it.
        if (TextUtils.equals("102", accountType)) {
            unitLayout.setVisibility(View.VISIBLE);
            unitNameText.setText(corporate);
        } else {
            unitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_account:
                // Inputs are trimmed before checking, so "  abcd " counts as a 4-character
                // username.
                password = passwordEdit.getEditableText().toString().trim();
                String confirmPassword = confirmPasswordEdit.getEditableText().toString().trim();
                userId = usernameEdit.getEditableText().toString().trim();

                View focusView = null;
                boolean cancel = false;

                // The checks run in order and only the first failing rule is reported. For
                // example, a 3-character username stops here even if the two passwords also
                // differ.
                if (TextUtils.isEmpty(userId) || userId.length() < 4 || userId.length() > 20) {
                    toastShow.show("请输入正确的用户名，4-20个字符（含汉字、字母、数字）");
                    focusView = usernameEdit;
                    cancel = true;
                } else if (TextUtils.isEmpty(password)) {
                    toastShow.show("请设置登录密码");
                    focusView = passwordEdit;
                    cancel = true;
                } else if (password.length() < 8 || password.length() > 20) {
                    toastShow.show("密码长度为8-20位，请重新输入，密码须由数字、大写字母、小写字母至少2种组成");
                    focusView = passwordEdit;
                    cancel = true;
                } else if (TextUtils.isEmpty(confirmPassword)) {
                    toastShow.show("请输入确认密码");
                    focusView = confirmPasswordEdit;
                    cancel = true;
                } else if (!password.equals(confirmPassword)) {
                    toastShow.show("两次输入的密码不一致,请重新输入");
                    // On a mismatch both fields are cleared, so the user must retype both entries.
                    passwordEdit.setText(null);
                    confirmPasswordEdit.setText(null);
                    focusView = passwordEdit;
                    cancel = true;
                } else if (PasswordChecker.isWeak(password)) {
                    toastShow.show("您设置的密码安全性低，请重新输入。密码须由数字、大写字母、小写字母至少2种组成");
                    focusView = passwordEdit;
                    cancel = true;
                }

                // Every branch that sets cancel also sets focusView, so the field with the first
                // error gets focus.
                if (cancel) {
                    focusView.requestFocus();
                } else {
                    // The loading indicator shown here is hidden by ResultHandler after any
                    // message it receives.
                    showLoading();
                    try {
                        handleAction(1, userId, password, password, "1", cardId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.left_layout:
            case R.id.txt_back:
                backPage();
                break;
        }
    }

    /**
     * Copies seven fields into a new DataBean. A null input still yields an empty bean, so the
     * "data" extra sent to phone verification is never null.
     */
    private DataBean toDataBean(UserDataBean data) {
        DataBean bean = new DataBean();
        if (data != null) {
            bean.setAddress(data.getAddress());
            bean.setCardType(data.getCardType());
            bean.setCustomerId(data.getCustomerId());
            bean.setCellPhone(data.getCellPhone());
            bean.setLaterOn(data.getLaterOn());
            bean.setPhone(data.getPhone());
            bean.setRealName(data.getRealName());
        }
        return bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ADJUST_PAN pans the window so the focused field stays visible above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // initLayout must run before initData and initViews because both use the views it finds.
        initLayout();
        // The guard prevents a second register call for the same subscriber, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The handler exists before initViews attaches click listeners, so a click can never send
        // a request without one.
        handler = new ResultHandler(this);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeEventBus();
    }

    /**
     * Delivered on the main thread. The five codes checked here match the success codes in
     * handleActiveResult and lead to a toast and finish(). Any other value returns and leaves the
     * screen open. A null event skips the toast and still finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringEvent com) {
        if (com != null) {
            LogUtils.log("0000", "OnEvent -- 事件 -- LoginAty");
            String event = com.value;
            if (TextUtils.equals(event, "1000") || TextUtils.equals(event, "1001")
                    || TextUtils.equals(event, "6005") || TextUtils.equals(event, "6007")
                    || TextUtils.equals(event, "6008")) {
                if (TextUtils.equals(tag, "add_account")) {
                    toastShow.show("账户注册成功");
                } else {
                    toastShow.show("账户注册成功，请重新登录");
                }
            } else {
                return;
            }
        }
        finish();
    }


    /**
     * Handles only message 8000 with requestType 1. hideLoading runs after every message, whatever
     * its what value.
     */
    private class ResultHandler extends Handler {


        private WeakReference<ActiveAccountAty> activityRef;

        public ResultHandler(ActiveAccountAty activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RequestTask rt = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    switch (rt.requestType) {
                        case 1:
                            UserActiveBean bean = (UserActiveBean) rt.result;
                            handleActiveResult(bean);
                            break;
                    }
                    break;
            }
            hideLoading();
        }

    }

    /**
     * A null bean gets a generic error toast. Otherwise the status string selects one of four
     * outcomes, checked in order: the success codes, 5001, 11 or 12, and anything else.
     */
    private void handleActiveResult(UserActiveBean bean) {
        if (bean != null) {
            String status = bean.getStatus();
            String result = bean.getMsg();
            UserDataBean data = bean.getData();
            if (TextUtils.equals(status, "1000") || TextUtils.equals(status, "1001")
                    || TextUtils.equals(status, "6005") || TextUtils.equals(status, "6007")
                    || TextUtils.equals(status, "6008")) {
                if (TextUtils.equals(tag, "add_account")) {
                    toastShow.show("账户注册成功");
                } else {
                    toastShow.show("账户注册成功，请重新登录");
                }
                finish();
            } else if (TextUtils.equals(status, "5001")) {
                //转至验证手机号
                Intent intent = new Intent();
                // The tag is forwarded only for "add_account", so the verification screen can tell
                // which flow it belongs to.
                if (TextUtils.equals(tag, "add_account")) {
                    intent.putExtra("tag", "add_account");
                }
                intent.putExtra("card_id", cardId);
                DataBean dataBean = toDataBean(data);
                UserData userData = new UserData();
                userData.setUserId(userId);
                userData.setUserPwd(password);
                intent.putExtra("data", dataBean);
                intent.putExtra("USER_DATA", userData);
                // UserData carries the typed userId and password, and "must_verify" is set to
                // "active" for the verification screen.
                intent.putExtra("must_verify", "active");
                intent.setClass(this, VerifyPhoneNumberActy.class);
                startActivity(intent);
            } else if (TextUtils.equals(status, "11") || TextUtils.equals(status, "12")) {
                toastShow.show(result);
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
                ((MyApplication) this.getApplication()).logout();
                finish();
            } else {
                // Any other status shows the server message and leaves the form open so the user
                // can change the input.
                toastShow.show(result);
            }
        } else {
            toastShow.show("系统异常，请稍后重试");
        }
    }

    @Override
    public void refresh(Object... objs) {

    }
}
