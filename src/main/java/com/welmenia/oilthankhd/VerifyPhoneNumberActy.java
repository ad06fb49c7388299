/*
 * Shows a phone-verification dialog over a half-transparent background. The user asks for an SMS
 * code, types it and confirms, and the "must_verify" intent extra decides which server request is
 * sent: "login", "active", "bind", or anything else, which edits the phone. handleAction builds a
 * RequestTask for a numeric type, stamps that type into requestType and dispatches it with
 * ResultHandler attached. ResultHandler.handleMessage switches on the same requestType to cast the
 * result bean, then shows a message, posts an EventBus event, or opens a follow-up screen and
 * closes this one. The SMS cooldown is kept in MyApplication as a send timestamp, so a new
 * instance picks up the remaining time of the 120-second wait.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.DataBean;
import com.welmenia.oilthankhd.bean.DataBeanX;
import com.welmenia.oilthankhd.bean.EditPhoneBean;
import com.welmenia.oilthankhd.bean.IndexDownejoyBran;
import com.welmenia.oilthankhd.bean.SmsGetCodeBean;
import com.welmenia.oilthankhd.bean.UserActiveBean;
import com.welmenia.oilthankhd.bean.UserDataBean;
import com.welmenia.oilthankhd.bean.UserLoginBean;
import com.welmenia.oilthankhd.bean.user.UserData;
import com.welmenia.oilthankhd.bean.user.UserLoginDataBean;
import com.welmenia.oilthankhd.event.StringEvent;
import com.welmenia.oilthankhd.event.UserLoginEvent;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.ViewUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class VerifyPhoneNumberActy extends BaseActivity {

    private RelativeLayout rootLayout;

    /**
     * phoneEdit is pre-filled from the "data" extra and is editable only for the "individual" card
     * type; codeEdit holds the SMS code the user types.
     */
    private EditText phoneEdit, codeEdit;

    /**
     * sendCodeView is both the "get code" button and the countdown display, and its enabled state
     * is what blocks repeated SMS requests. messageView shows inline validation and server errors.
     */
    private TextView sendCodeView, messageView;

    private Button cancelButton, confirmButton;

    private View cancelView;

    private ResultHandler resultHandler;

    /**
     * cardId comes from shared preferences and is sent by the edit and bind requests (types 1 and
     * 6). cardIdExtra comes from the intent and is sent by the activate and skip requests (types 4
     * and 5). customerId comes from the "data" bean and is sent by the SMS and index requests.
     */
    private String cardId, cardIdExtra, customerId;

    private MyApplication application;

    /**
     * mustVerify selects the flow in onClick. userId and userPwd come from the "USER_DATA" extra
     * and stay null when that extra is absent. verifyType is forwarded unchanged as the last
     * argument of the edit and bind requests.
     */
    private String phoneNumber, userId, userPwd, mustVerify, tag, verifyType;

    private ImageView deleteIcon;

    /**
     * Runs a fresh CountDownTimer for the given number of seconds, ticking once a second. It does
     * not change the enabled state itself; callers disable sendCodeView before starting it.
     */
    private void startCountDown(long second) {

        // The first argument is the total length in milliseconds, so 120 seconds becomes 120,000
        // ms.
        new CountDownTimer(second * 1000, 1000) {

            @Override

            public void onTick(long millisUntilFinished) {

                // Integer division truncates, so 45,600 ms left shows "45".
                sendCodeView.setText(millisUntilFinished / 1000 + "");
            }

            @Override

            public void onFinish() {
                // At the end the label is cleared and the button is enabled again, which is the
                // only place a finished countdown lets the user request another code.
                sendCodeView.setText("");
                sendCodeView.setEnabled(true);
            }

        }.start();
    }

    /**
     * Every exit from this screen goes through here, so the zero/zero transition always removes
     * the close animation.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 距 pastTime 已经过去的秒数
     */
    public int elapsedSeconds(long pastTime) {
        // Integer division truncates, so 2,999 ms counts as 2 seconds; a pastTime in the future
        // gives a negative number.
        return (int) ((System.currentTimeMillis() - pastTime) / 1000);
    }

    @Override
    protected View getContentView() {
        // Inflates the dialog layout with no parent view and returns it as this activity's content
        // view.
        return getLayoutInflater().inflate(R.layout.activity_verify_phone_number_acty, null);
    }

    /**
     * Maps a numeric type to a request: 0 sends the SMS code, 1 edits the phone, 2 logs in without
     * verifying, 3 logs in with the phone code, 4 activates the user, 5 skips activation, 6 binds
     * the phone and 1000 loads the index. The args are positional and their count must match what
     * each branch reads, for example seven for type 4. The response arrives later in
     * ResultHandler, keyed by the same number.
     */
    @Override
    protected void handleAction(int type, String... args) {
        // The request goes through the object returned by MessageDispatcher.clearPending, which is
        // kept in the inherited field.
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        int netState = NetworkUtils.getNetworkType(this);
        // With no network nothing is sent. For the SMS request the button is enabled again,
        // because onClick disabled it before calling, and otherwise the user could not retry.
        if (netState == 0) {
            if (0 == type) {
                sendCodeView.setEnabled(true);
            }
            return;
        }
        // The loading indicator shown here is hidden at the end of ResultHandler.handleMessage.
        showLoading();
        RequestTask requestTask = null;

        if (0 == type) {//发送验证码
            // Args are customerId then phone number, passed as two parameters rather than as
            // varargs.
            requestTask = RequestFactory.createRequestWithTwoParams(this, mShareFileUtils, args[0], args[1], R.string.sms_get);
            requestTask.requestType = 0;
        } else if (1 == type) {//编辑手机
            // Args in order: cardId, customerId, phone number, SMS code, verifyType.
            requestTask = RequestFactory.createRequestWithArgs(this, mShareFileUtils, R.string.edit_phone, args[0], args[1], args[2], args[3], args[4]);
            requestTask.requestType = 1;
        } else if (2 == type) {//登录不验证
            // Passes the whole varargs array through, here userId, userPwd and "0" from the cancel
            // button.
            requestTask = RequestFactory.createRequestWithArgs(this, mShareFileUtils, R.string.user_login_not_verify, args);
            requestTask.requestType = 2;
        } else if (3 == type) {//登录手机验证
            // Args in order: userId, userPwd, phone number, SMS code, "1".
            requestTask = RequestFactory.createRequestWithArgs(this, mShareFileUtils, R.string.user_login_verify, args[0], args[1], args[2], args[3], args[4]);
            requestTask.requestType = 3;
        } else if (4 == type) {//激活用户
            // Seven args: userId, userPwd, userPwd again, "1", cardIdExtra, phone number, SMS
            // code.
            requestTask = RequestFactory.createRequestWithArgs(this, mShareFileUtils, R.string.user_confirm_user, args[0], args[1], args[2], args[3], args[4], args[5], args[6]);
            requestTask.requestType = 4;
        } else if (5 == type) {//不激活用户
            // Five args: userId, userPwd, userPwd again, "0", cardIdExtra, sent when the user
            // cancels an activation.
            requestTask = RequestFactory.createRequestWithArgs(this, mShareFileUtils, R.string.user_skip_user, args[0], args[1], args[2], args[3], args[4]);
            requestTask.requestType = 5;
        } else if (6 == type) {//绑定手机
            // Uses the same edit_phone endpoint and arguments as type 1. Only the requestType
            // differs, and that sends the reply to the bind branch of the handler.
            requestTask = RequestFactory.createRequestWithArgs(this, mShareFileUtils, R.string.edit_phone, args[0], args[1], args[2], args[3], args[4]);
            requestTask.requestType = 6;
        } else if (1000 == type) {//下游服务首页
            // Only a customerId is needed. The handler issues this request itself after certain
            // edit-phone replies.
            requestTask = RequestFactory.createRequestWithId(this, mShareFileUtils, args[0],
                    R.string.ejoy_index);
            requestTask.requestType = 1000;
        }
        // Attaching the handler is what routes the finished task back to handleMessage with the
        // task in msg.obj.
        requestTask.handler = resultHandler;
        mRequestDataSingleUitls.dispatch(requestTask);
    }

    @Override
    protected void initLayout() {
        // Binds every view that initData and initViews later touch, so it must run before both.
        rootLayout = (RelativeLayout) findViewById(R.id.rl_verify_phone);
        // Makes the root layout half see-through, so the screen appears as a dialog over the
        // previous one.
        ViewUtils.setBackgroundAlpha(rootLayout, 50);
        phoneEdit = (EditText) findViewById(R.id.et_phone_number);
        codeEdit = (EditText) findViewById(R.id.et_code);
        sendCodeView = (TextView) findViewById(R.id.tv_get);
        messageView = (TextView) findViewById(R.id.txt_message);
        cancelView = findViewById(R.id.cancel_view);
        cancelButton = (Button) findViewById(R.id.btn_cancle);
        confirmButton = (Button) findViewById(R.id.btn_ok);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
    }

    @Override
    protected void initViews() {
        // The activity is the single click listener, and onClick dispatches on the view id.
        deleteIcon.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The SMS send time lives in the Application object, so it outlives this activity and a
        // reopened dialog resumes the cooldown.
        long savedTime = application.getSmsSendTime();
        if (savedTime > 0) {
            int elapsed = elapsedSeconds(savedTime);
            // Remaining cooldown is 120 seconds minus the time already passed. A code sent 30 s
            // ago gives 90, and after 120 s or more countdownTime is 0 or less, so no timer starts
            // and the button is left as it is.
            final int countTime = 120 - elapsed;
            if (countTime > 0) {
                sendCodeView.setEnabled(false);
                startCountDown(countTime);
            }
        } else {
            sendCodeView.setEnabled(true);
        }
        // Both serializable extras are optional; each is null-checked before use.
        Intent intent = getIntent();
        DataBean dataBean = (DataBean) intent.getSerializableExtra("data");
        UserData userData = (UserData) intent.getSerializableExtra("USER_DATA");
        if (userData != null) {
            userId = userData.getUserId();
            userPwd = userData.getUserPwd();
        }

        // These string extras may be null. TextUtils.equals treats null as matching only null, so
        // a missing "must_verify" falls through to the edit-phone branch in onClick.
        mustVerify = intent.getStringExtra("must_verify");
        verifyType = intent.getStringExtra("verify_type");
        tag = intent.getStringExtra("tag");
        cardIdExtra = intent.getStringExtra("card_id");
        if (dataBean != null) {
            customerId = dataBean.getCustomerId();
            String cardType = dataBean.getCardType();
            String cellPhone = dataBean.getCellPhone();
            String laterOn = dataBean.getLaterOn();
            LogUtils.log("0000", "```````````cardType =" + cardType + "cellPhone = " + cellPhone);
            // Only the "individual" card type may change the number. Other types show the same
            // number greyed into the edite_txt color and disabled, so it cannot be edited.
            if (TextUtils.equals(cardType, "individual")) {
                phoneEdit.setTextColor(getColorValues(R.color.black));
                phoneEdit.setText(cellPhone);
                phoneEdit.setEnabled(true);
            } else {
                phoneEdit.setTextColor(getColorValues(R.color.edite_txt));
                phoneEdit.setText(cellPhone);
                phoneEdit.setEnabled(false);
            }
            //laterOn 为 yes 时展示取消按钮和取消控件
            if (TextUtils.equals(laterOn, "yes")) {
                cancelView.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                cancelView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
            }
        }

        // Read fresh from preferences with an empty default, independent of the "card_id" extra.
        cardId = mShareFileUtils.getString("cardid", "");

    }

    @Override
    public void onClick(View v) {
        // Each view id maps to one action: close, cancel, request code, or confirm.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_delete:
                closeActivity();
                break;
            case R.id.btn_cancle:
                // Cancelling still talks to the server in the login and active flows: login
                // continues without verification (type 2), and active skips activation (type 5).
                // Each handler branch then closes the dialog.
                if (TextUtils.equals(mustVerify, "login")) {
                    handleAction(2, userId, userPwd, "0");
                } else if (TextUtils.equals(mustVerify, "active")) {
                    handleAction(5, userId, userPwd, userPwd, "0", cardIdExtra);
                } else {
                    closeActivity();
                }
                break;
            case R.id.tv_get:
                // The number is trimmed so whitespace alone counts as empty and blocks the
                // request.
                phoneNumber = phoneEdit.getText().toString().trim();
                //先发短信,倒计时
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // Disabled before the request so repeated taps cannot send several codes. It
                    // is enabled again on no network or on a failed reply, and by the countdown
                    // after success.
                    sendCodeView.setEnabled(false);
                    handleAction(0, customerId, phoneNumber);
                } else {
                    sendCodeView.setEnabled(true);
                    messageView.setText("手机号码不能为空");
                }
                break;

            case R.id.btn_ok://绑定手机
                // The phone number is checked before the code, so with both empty only the phone
                // error is shown.
                phoneNumber = phoneEdit.getText().toString().trim();
                String authCode = codeEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (!TextUtils.isEmpty(authCode)) {
                        //主动登录
                        if (TextUtils.equals(mustVerify, "login")) {
                            // Login flow: the verified-login request (type 3) carries the typed
                            // number and code with the flag "1".
                            handleAction(3, userId, userPwd, phoneNumber, authCode, "1");
                        } else if (TextUtils.equals(mustVerify, "active")) {//主动激活用户接口
                            // Activation flow: the activate request (type 4) carries the flag "1",
                            // where the cancel path sends "0" to the skip request.
                            handleAction(4, userId, userPwd, userPwd, "1", cardIdExtra, phoneNumber, authCode);
                        } else if (TextUtils.equals(mustVerify, "bind")) {//绑定手机接口
                            // The bind and the fallback edit flow send identical arguments. They
                            // differ only in the requestType the handler later switches on.
                            handleAction(6, cardId, customerId, phoneNumber, authCode, verifyType);
                        } else {
                            //编辑手机
                            handleAction(1, cardId, customerId, phoneNumber, authCode, verifyType);
                        }
                    } else {
                        messageView.setText("验证码不能为空");
                    }
                } else {
                    messageView.setText("手机号码不能为空");
                }

                break;
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so the Handler is tied to this thread's looper and handleMessage
        // can update views directly.
        resultHandler = new ResultHandler(this);
        // Must be assigned before initData, which reads the stored SMS send time from it.
        application = (MyApplication) getApplication();
        initLayout();
        setFullScreen();//设置全屏部分
        // Runs after initLayout because it writes into the bound views, and before initViews so
        // listeners attach to fully set-up views.
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus through the base class when the activity is destroyed.
        removeEventBus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handled like the close icon, so it also finishes without a
        // transition animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void refresh(Object... params) {

    }

    /**
     * Turns a finished RequestTask into UI changes. It is an inner class, so it reaches the
     * activity's fields and methods directly.
     */
    private class ResultHandler extends Handler {

        private WeakReference<VerifyPhoneNumberActy> activityWeakReference;

        public ResultHandler(VerifyPhoneNumberActy verifyActy) {
            activityWeakReference = new WeakReference<VerifyPhoneNumberActy>(verifyActy);
        }

        @Override
        public void handleMessage(Message msg) {
            // The dispatcher is expected to put the same RequestTask that handleAction built into
            // msg.obj. Its requestType picks which bean type result is cast to.
            RequestTask requestTask = (RequestTask) msg.obj;
            // Only what == 8000 is processed; any other message skips straight to hiding the
            // loading indicator.
            switch (msg.what) {
                case 8000:
                    // Index reply. "5001" reopens this activity in "normal" mode with an empty
                    // verify_type, so the new instance's confirm button falls through to the
                    // edit-phone request. "6001" and "8001" open a web page, and "6010" opens the
                    // lock screen.
                    if (1000 == requestTask.requestType) {//下游服务器主页
                        IndexDownejoyBran indexBean = (IndexDownejoyBran) requestTask.result;
                        if (indexBean != null) {
                            String status = indexBean.getStatus();
                            String msg1 = indexBean.getMsg();
                            Intent intent = new Intent();
                            if (TextUtils.equals(status, "5001")) {
                                intent.putExtra("data", indexBean.getData());
                                intent.putExtra("must_verify", "normal");
                                intent.putExtra("verify_type", "");
                                intent.setClass(VerifyPhoneNumberActy.this, VerifyPhoneNumberActy.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                            } else if (TextUtils.equals(status, "6001") || TextUtils.equals(status,
                                    "8001")) {
                                intent.putExtra("", msg1);
                                intent.setClass(VerifyPhoneNumberActy.this, PublicNoAppendWebShowActy.class);
                                startActivity(intent);
                            } else if (TextUtils.equals(status, "6010")) {//锁定页面
                                intent.putExtra("CP_MSG", msg1);
                                intent.setClass(VerifyPhoneNumberActy.this, UserLockActy.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                            }
                            // Runs for every non-null index reply, including statuses that match
                            // no branch, so the dialog always closes here.
                            closeActivity();
                        } else {
                            toastShow.show("");
                        }

                    } else if (0 == requestTask.requestType) {//验证码

                        SmsGetCodeBean desBean = (SmsGetCodeBean) requestTask.result;

                        if (desBean != null) {
                            // Only "1000" counts as a sent code. Any other status re-enables the
                            // button and shows the server message, with no countdown.
                            if (TextUtils.equals("1000", desBean.getStatus())) {
                                messageView.setText("");
                                // A full 120-second countdown starts after a successful send.
                                final long second = 120;
                                startCountDown(second);
                                // The timestamp is stored so initData in a later instance can
                                // compute the remaining cooldown.
                                application.setSmsSendTime(System.currentTimeMillis());

                            } else {
                                // On failure the button is enabled again, because onClick left it
                                // disabled while the request was in flight.
                                sendCodeView.setEnabled(true);
                                messageView.setText(desBean.getMsg());
                            }
                        } else {
                            sendCodeView.setEnabled(true);
                            toastShow.show("");
                        }

                    } else if (1 == requestTask.requestType) {//编辑手机
                        // Edit-phone reply. "1000" and "6005" open the success screen when they
                        // carry data, and fall back to the index request when data is null. "1001"
                        // goes straight to the index request. "6006" and "6009" open the lock
                        // screen, "6007" and "6008" open the fail screen, and anything else stays
                        // open showing the message.
                        EditPhoneBean editPhoneBean = (EditPhoneBean) requestTask.result;
                        if (editPhoneBean != null) {
                            if (TextUtils.equals("1000", editPhoneBean.getStatus())) {
                                DataBeanX data = editPhoneBean.getData();
                                if (data == null) {
                                    // Chains a type 1000 request. Its reply comes back through
                                    // this same handler and decides the next screen.
                                    handleAction(1000, customerId);
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("CP_DATA", data);
                                    intent.setClass(VerifyPhoneNumberActy.this, VerifySuccessActy.class);
                                    startActivity(intent);
                                    overridePendingTransition(0, 0);
                                    closeActivity();
                                }
                            } else if (TextUtils.equals("1001", editPhoneBean.getStatus())) {
                                handleAction(1000, customerId);
                            } else if (TextUtils.equals("6005", editPhoneBean.getStatus())) {
                                // Same as "1000" except the success screen also gets CP_TYPE
                                // "6005" and the server message.
                                String msg1 = editPhoneBean.getMsg();
                                DataBeanX data = editPhoneBean.getData();
                                if (data == null) {
                                    handleAction(1000, customerId);
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("CP_DATA", data);
                                    intent.putExtra("CP_TYPE", "6005");
                                    intent.putExtra("CP_MSG", msg1);
                                    intent.setClass(VerifyPhoneNumberActy.this, VerifySuccessActy.class);
                                    startActivity(intent);
                                    overridePendingTransition(0, 0);
                                    closeActivity();
                                }
                            } else if (TextUtils.equals("6006", editPhoneBean.getStatus())) {
                                // Each of these branches hands the server message on as CP_MSG and
                                // closes this dialog after starting the next screen.
                                Intent intent = new Intent();
                                intent.putExtra("CP_MSG", editPhoneBean.getMsg());
                                intent.putExtra("", "yes");
                                intent.setClass(VerifyPhoneNumberActy.this, UserLockActy.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                closeActivity();

                            } else if (TextUtils.equals("6007", editPhoneBean.getStatus())) {
                                Intent intent = new Intent();
                                intent.putExtra("CP_MSG", editPhoneBean.getMsg());
                                intent.putExtra("CP_TYPE", "6007");
                                intent.putExtra("", "yes");
                                intent.setClass(VerifyPhoneNumberActy.this, VerifyFailActy.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                closeActivity();
                            } else if (TextUtils.equals("6008", editPhoneBean.getStatus())) {
                                Intent intent = new Intent();
                                intent.putExtra("CP_MSG", editPhoneBean.getMsg());
                                intent.putExtra("", "yes");
                                intent.setClass(VerifyPhoneNumberActy.this, VerifyFailActy.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                closeActivity();
                            } else if (TextUtils.equals("6009", editPhoneBean.getStatus())) {
                                Intent intent = new Intent();
                                intent.putExtra("CP_MSG", editPhoneBean.getMsg());
                                intent.putExtra("", "yes");
                                intent.setClass(VerifyPhoneNumberActy.this, UserLockActy.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                closeActivity();
                            } else {
                                // For unlisted statuses the dialog stays open and shows the
                                // message, so the user can correct the number or code and confirm
                                // again.
                                messageView.setText(editPhoneBean.getMsg());
                            }
                        } else {
                            toastShow.show("");
                        }

                    } else if (2 == requestTask.requestType) {//登录不验证
                        // Skip-verification login. Any non-null reply is posted as a sticky
                        // UserLoginEvent, and the dialog closes whether or not the result was
                        // null.
                        UserLoginBean loginBean = (UserLoginBean) requestTask.result;
                        if (loginBean != null) {
                            EventBus eventBus = EventBus.getDefault();
                            // A sticky post is kept by EventBus, so a subscriber that registers
                            // after this dialog closes still receives the login result.
                            eventBus.postSticky(new UserLoginEvent(loginBean));
                        }
                        closeActivity();
                    } else if (3 == requestTask.requestType) {// 登录手机验证
                        // Verified-login reply. "1001" and "6005" either post the login or, when a
                        // lucky bean is present, open the success screen. "6002" to "6004" show
                        // the message inline, and "6007" and "6008" open the fail screen. Any
                        // other status posts the login and closes.
                        UserLoginBean loginBean = (UserLoginBean) requestTask.result;
                        if (loginBean != null) {
                            String status = loginBean.getStatus();
                            String msg1 = loginBean.getMsg();
                            UserLoginDataBean data = loginBean.getData();
                            Intent intent = new Intent();
                            if (TextUtils.equals("1001", status)) {
                                // When data is null neither the event nor the next screen happens,
                                // and the dialog stays open for this status.
                                if (data != null) {
                                    DataBeanX lucky = data.getLucky();
                                    if (lucky == null) {
                                        EventBus eventBus = EventBus.getDefault();
                                        eventBus.postSticky(new UserLoginEvent(loginBean));
                                        closeActivity();
                                    } else {
                                        // The whole login bean goes along as user_login_data, so
                                        // the success screen receives the login result instead of
                                        // this dialog posting it.
                                        intent.putExtra("CP_DATA", lucky);
                                        intent.putExtra("must_verify", "login");
                                        intent.putExtra("user_login_data", loginBean);
                                        intent.putExtra("CP_MSG", msg1);
                                        intent.setClass(VerifyPhoneNumberActy.this, VerifySuccessActy.class);
                                        startActivity(intent);
                                        overridePendingTransition(0, 0);
                                        closeActivity();
                                    }
                                }
                            } else if (TextUtils.equals("6002", status) || TextUtils.equals
                                    ("6003", status) || TextUtils.equals
                                    ("6004", status)) {
                                // These statuses keep the dialog open with the message so the user
                                // can retry the code.
                                messageView.setText(msg1);
                            } else if (TextUtils.equals("6005", status)) {
                                if (data != null) {
                                    DataBeanX lucky = data.getLucky();
                                    if (lucky == null) {
                                        EventBus eventBus = EventBus.getDefault();
                                        eventBus.postSticky(new UserLoginEvent(loginBean));
                                        closeActivity();
                                    } else {
                                        intent.putExtra("CP_DATA", lucky);
                                        intent.putExtra("CP_TYPE", "6005");
                                        intent.putExtra("must_verify", "login");
                                        intent.putExtra("user_login_data", loginBean);
                                        intent.putExtra("CP_MSG", msg1);
                                        intent.setClass(VerifyPhoneNumberActy.this, VerifySuccessActy.class);
                                        startActivity(intent);
                                        overridePendingTransition(0, 0);
                                        closeActivity();
                                    }
                                }
                            } else if (TextUtils.equals("6007", status)) {
                                // Both fail branches pass the login bean and "login" mode; only
                                // "6007" adds CP_TYPE.
                                Intent intent1 = new Intent();
                                intent1.putExtra("user_login_data", loginBean);
                                intent1.putExtra("must_verify", "login");
                                intent1.putExtra("CP_TYPE", "6007");
                                intent1.putExtra("CP_MSG", msg1);
                                intent1.setClass(VerifyPhoneNumberActy.this, VerifyFailActy.class);
                                startActivity(intent1);
                                overridePendingTransition(0, 0);
                                closeActivity();
                            } else if (TextUtils.equals("6008", status)) {
                                Intent intent1 = new Intent();
                                intent1.putExtra("user_login_data", loginBean);
                                intent1.putExtra("CP_MSG", msg1);
                                intent1.putExtra("must_verify", "login");
                                intent1.setClass(VerifyPhoneNumberActy.this, VerifyFailActy.class);
                                startActivity(intent1);
                                overridePendingTransition(0, 0);
                                closeActivity();
                            } else {
                                // The fallback treats any other status as a completed login and
                                // posts it sticky, like the unverified path.
                                LogUtils.log("0000", "");
                                EventBus eventBus = EventBus.getDefault();
                                eventBus.postSticky(new UserLoginEvent(loginBean));
                                closeActivity();
                            }
                        } else {
                            toastShow.show("");
                        }
                    } else if (4 == requestTask.requestType) {//激活用户接口
                        // Activation reply. "1000" posts a plain StringEvent and closes. "1001"
                        // and "6005" open the success screen when a luck bean exists and otherwise
                        // post the event. "6006" to "6008" open the fail screen, and anything else
                        // shows the message.
                        UserActiveBean activeBean = (UserActiveBean) requestTask.result;
                        if (activeBean != null) {
                            String status = activeBean.getStatus();
                            String msg1 = activeBean.getMsg();
                            UserDataBean data = activeBean.getData();
                            EventBus eventBus;
                            Intent intent = new Intent();
                            if (TextUtils.equals(status, "1000")) {
                                eventBus = EventBus.getDefault();
                                // Unlike the login paths this is a plain post, so only subscribers
                                // already registered receive the status.
                                eventBus.post(new StringEvent(status));
                                closeActivity();
                            } else if (TextUtils.equals(status, "1001")) {
                                // The data == null guard avoids calling getLuck on a missing
                                // payload, and a missing luck bean is handled as a plain success.
                                DataBeanX luck = data == null ? null : data.getLuck();
                                if (luck == null) {
                                    eventBus = EventBus.getDefault();
                                    eventBus.post(new StringEvent(status));
                                    closeActivity();
                                } else {
                                    intent.putExtra("CP_DATA", luck);

                                    intent.putExtra("active_status", status);
                                    intent.putExtra("must_verify", "active");
                                    intent.putExtra("CP_MSG", msg1);
                                    intent.setClass(VerifyPhoneNumberActy.this, VerifySuccessActy.class);
                                    startActivity(intent);
                                    overridePendingTransition(0, 0);
                                    closeActivity();
                                }

                            } else if (TextUtils.equals(status, "6006")) {
                                // For activation, "6006" goes to the fail screen. The edit and
                                // bind flows send "6006" to the lock screen instead.
                                intent.putExtra("must_verify", "active");
                                intent.putExtra("active_status", status);
                                intent.putExtra("CP_MSG", msg1);
                                intent.setClass(VerifyPhoneNumberActy.this, VerifyFailActy.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                closeActivity();

                            } else if (TextUtils.equals(status, "6007")) {
                                intent.putExtra("must_verify", "active");
                                intent.putExtra("active_status", status);
                                intent.putExtra("CP_TYPE", "6007");
                                intent.putExtra("CP_MSG", msg1);
                                intent.setClass(VerifyPhoneNumberActy.this, VerifyFailActy.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                closeActivity();
                            } else if (TextUtils.equals(status, "6008")) {
                                intent.putExtra("active_status", status);
                                intent.putExtra("CP_MSG", msg1);
                                intent.putExtra("must_verify", "active");
                                intent.setClass(VerifyPhoneNumberActy.this, VerifyFailActy.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                closeActivity();
                            } else if (TextUtils.equals(status, "6005")) {
                                DataBeanX luck = data == null ? null : data.getLuck();
                                if (luck == null) {
                                    eventBus = EventBus.getDefault();
                                    eventBus.post(new StringEvent(status));
                                    closeActivity();
                                } else {
                                    intent.putExtra("CP_DATA", luck);
                                    intent.putExtra("CP_TYPE", "6005");
                                    intent.putExtra("must_verify", "active");
                                    intent.putExtra("active_status", status);
                                    intent.putExtra("CP_MSG", msg1);
                                    intent.setClass(VerifyPhoneNumberActy.this, VerifySuccessActy.class);
                                    startActivity(intent);
                                    overridePendingTransition(0, 0);
                                    closeActivity();
                                }
                            } else {
                                // Unlisted statuses leave the dialog open with the server message.
                                messageView.setText(msg1);
                            }
                        } else {
                            toastShow.show("");
                        }

                    } else if (5 == requestTask.requestType) {//不激活用户

                        // Skip-activation reply. "1000" posts a StringEvent; any other status or a
                        // null result is reported by toast.
                        UserActiveBean activeBean = (UserActiveBean) requestTask.result;
                        if (activeBean != null) {
                            String status = activeBean.getStatus();
                            String msg1 = activeBean.getMsg();
                            if (TextUtils.equals(status, "1000")) {
                                EventBus eventBus = EventBus
                                        .getDefault();
                                eventBus.post(new StringEvent(status));
                                closeActivity();
                            } else {
                                toastShow.show(msg1);
                            }
                        } else {
                            toastShow.show("");
                        }
                        // This close runs for every outcome, so the dialog ends whichever branch
                        // above ran.
                        closeActivity();

                    } else if (6 == requestTask.requestType) {//绑定手机号码
                        // Bind reply. It mirrors the edit-phone statuses, but every intent carries
                        // must_verify "bind", and a null payload on "1000" or "6005" just closes
                        // instead of requesting the index.
                        EditPhoneBean editPhoneBean = (EditPhoneBean) requestTask.result;
                        if (editPhoneBean != null) {
                            if (TextUtils.equals("1000", editPhoneBean.getStatus())) {
                                DataBeanX data = editPhoneBean.getData();
                                if (data != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("CP_DATA", data);
                                    intent.putExtra("must_verify", "bind");
                                    intent.setClass(VerifyPhoneNumberActy.this, VerifySuccessActy.class);
                                    startActivity(intent);
                                    overridePendingTransition(0, 0);
                                }
                                closeActivity();
                            } else if (TextUtils.equals("1001", editPhoneBean.getStatus())) {
                                // "1001" closes without opening another screen.
                                closeActivity();
                            } else if (TextUtils.equals("6005", editPhoneBean.getStatus())) {
                                String msg1 = editPhoneBean.getMsg();
                                DataBeanX data = editPhoneBean.getData();
                                if (data != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("CP_DATA", data);
                                    intent.putExtra("CP_MSG", msg1);
                                    intent.putExtra("must_verify", "bind");
                                    intent.putExtra("CP_TYPE", "6005");
                                    intent.setClass(VerifyPhoneNumberActy.this, VerifySuccessActy.class);
                                    startActivity(intent);
                                    overridePendingTransition(0, 0);
                                }
                                closeActivity();
                            } else if (TextUtils.equals("6006", editPhoneBean.getStatus())) {
                                // Lock and fail screens for binding get must_verify "bind" and the
                                // server message, like the edit-phone branches.
                                Intent intent = new Intent();
                                intent.putExtra("must_verify", "bind");
                                intent.putExtra("CP_MSG", editPhoneBean.getMsg());
                                intent.putExtra("", "");
                                intent.setClass(VerifyPhoneNumberActy.this, UserLockActy.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                closeActivity();

                            } else if (TextUtils.equals("6007", editPhoneBean.getStatus())) {
                                Intent intent = new Intent();
                                intent.putExtra("must_verify", "bind");
                                intent.putExtra("CP_TYPE", "6007");
                                intent.putExtra("CP_MSG", editPhoneBean.getMsg());
                                intent.putExtra("", "");
                                intent.setClass(VerifyPhoneNumberActy.this, VerifyFailActy.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                closeActivity();
                            } else if (TextUtils.equals("6008", editPhoneBean.getStatus())) {
                                Intent intent = new Intent();
                                intent.putExtra("CP_MSG", editPhoneBean.getMsg());
                                intent.putExtra("", "");
                                intent.putExtra("must_verify", "bind");
                                intent.setClass(VerifyPhoneNumberActy.this, VerifyFailActy.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                closeActivity();
                            } else if (TextUtils.equals("6009", editPhoneBean.getStatus())) {
                                Intent intent = new Intent();
                                intent.putExtra("CP_MSG", editPhoneBean.getMsg());
                                intent.putExtra("", "");
                                intent.putExtra("must_verify", "bind");
                                intent.setClass(VerifyPhoneNumberActy.this, UserLockActy.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                closeActivity();
                            } else {
                                // Unlisted statuses leave the dialog open showing the server
                                // message.
                                messageView.setText(editPhoneBean.getMsg());
                            }
                        } else {
                            toastShow.show("");
                        }
                    }
                    break;

                default:
                    break;
            }
            // Runs after every message, whatever its what or requestType, balancing the
            // showLoading call in handleAction.
            hideLoading();
        }
    }
}
