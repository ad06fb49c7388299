/*
 * Full-screen notice with a dimmed background that shows a message passed in the intent and is
 * closed by its delete icon or the back key. What closing does depends on the must_verify extra:
 * it may post an EventBus event for the login or activation flow. For other flows with needVerify
 * "yes" it sends a request with the stored customer id and lets the reply choose the next screen.
 * The screen finishes without a transition animation, either at once or only after that reply.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.event.StringEvent;
import com.welmenia.oilthankhd.event.UserLoginEvent;
import com.welmenia.oilthankhd.bean.IndexDownejoyBran;
import com.welmenia.oilthankhd.bean.UserLoginBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.ViewUtils;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class UserLockActy extends BaseActivity {

    private RelativeLayout lockLayout;
    private ImageView deleteImage;
    private TextView msgText;
    /**
     * Created in onCreate before anything else, so every dispatched task gets a non-null handler.
     */
    private UserLockHandler handler;
    private String cpMsg;
    private String mustVerify;
    private String needVerify;
    private String activeStatus;
    private String customerId;
    /**
     * Login data from the intent, forwarded in a sticky UserLoginEvent so that a subscriber
     * registered later still receives it.
     */
    private UserLoginBean loginData;


    private void handleBack() {
        // "login" posts a sticky event, "active" a plain one, "bind" and "modify" just close, and
        // any other value falls through to the needVerify check.
        if (TextUtils.equals(mustVerify, "login")) {
            EventBus.getDefault().postSticky(new UserLoginEvent(loginData));
        } else if (TextUtils.equals(mustVerify, "active")) {
            EventBus.getDefault().post(new StringEvent(activeStatus));
        } else if (TextUtils.equals(mustVerify, "bind")) {

        } else if (TextUtils.equals(mustVerify, "modify")) {

        } else {
            if (TextUtils.equals(needVerify, "yes")) {
                // Returns without finishing; the handler closes the screen when the reply arrives.
                // Without network handleAction returns early and the screen stays open.
                handleAction(1000, customerId);
                return;
            }
        }
        finishWithoutAnimation();
    }

    private void finishWithoutAnimation() {
        finish();
        // Zero enter and exit animations suppress the transition after finish.
        overridePendingTransition(0, 0);
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.user_locking_layout, null);
    }

    @Override
    protected void handleAction(int what, String... argus) {
        // The dispatcher is fetched even when the network check below then returns.
        mRequestDataSingleUitls = MessageDispatcher.clearPending();

        if (NetworkUtils.getNetworkType(this) == 0) {
            return;
        }

        showLoading();
        RequestTask task = null;
        // Only what 1000 builds a task, and argus[0] is the customer id.
        if (1000 == what) {
            task = RequestFactory.createRequestWithId(this, mShareFileUtils, argus[0], R.string.ejoy_index);
            task.requestType = 1000;
        }
        task.handler = handler;
        mRequestDataSingleUitls.dispatch(task);
    }

    @Override
    protected void initLayout() {
        lockLayout = (RelativeLayout) findViewById(R.id.rl_uer_lock);
        ViewUtils.setBackgroundAlpha(lockLayout, 50);
        deleteImage = (ImageView) findViewById(R.id.iv_delete);
        msgText = (TextView) findViewById(R.id.tv_msg);
    }

    @Override
    protected void initViews() {
        deleteImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = this.getIntent();
        loginData = (UserLoginBean) intent.getSerializableExtra("user_login_data");
        cpMsg = intent.getStringExtra("CP_MSG");
        mustVerify = intent.getStringExtra("must_verify");
        activeStatus = intent.getStringExtra("active_status");
        needVerify = intent.getStringExtra("");
        msgText.setText(cpMsg);
        getComInfo();
        // Read from shared prefs with an empty default; used only by the needVerify request.
        customerId = mShareFileUtils.getString("customerid", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                handleBack();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new UserLockHandler(this);
        initLayout();
        setFullScreen();
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeEventBus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like the delete icon, and returning true consumes the key so the default back
        // handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles request replies for this screen; after any non-null result it finishes the screen.
     */
    private class UserLockHandler extends Handler {

        private WeakReference<UserLockActy> activityRef;

        public UserLockHandler(UserLockActy activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RequestTask task = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    switch (task.requestType) {
                        case 1000:
                            IndexDownejoyBran bran = (IndexDownejoyBran) task.result;
                            if (bran != null) {
                                String status = bran.getStatus();
                                String msg1 = bran.getMsg();
                                Intent intent = new Intent();
                                // 5001 opens phone verification with the reply data and
                                // must_verify "normal"; 6001 or 8001 open a web page with the
                                // message; 6010 reopens this screen with the new message; any
                                // other status opens nothing, and the current screen closes in
                                // every case.
                                if (TextUtils.equals(status, "5001")) {
                                    intent.putExtra("data", bran.getData());
                                    intent.putExtra("must_verify", "normal");
                                    intent.putExtra("verify_type", "");
                                    intent.setClass(UserLockActy.this, VerifyPhoneNumberActy.class);
                                    startActivity(intent);
                                    overridePendingTransition(0, 0);
                                } else if (TextUtils.equals(status, "6001") || TextUtils.equals(status, "8001")) {
                                    intent.putExtra("", msg1);
                                    intent.setClass(UserLockActy.this, PublicNoAppendWebShowActy.class);
                                    startActivity(intent);
                                } else if (TextUtils.equals(status, "6010")) {
                                    intent.putExtra("CP_MSG", msg1);
                                    intent.setClass(UserLockActy.this, UserLockActy.class);
                                    startActivity(intent);
                                    overridePendingTransition(0, 0);
                                }
                                finishWithoutAnimation();
                            } else {
                                // A null result keeps the screen open and only shows a toast.
                                toastShow.show("");
                            }
                            break;
                    }
                    break;
                default:
                    break;
            }
            hideLoading();
        }
    }

    /**
     * Nothing here is redrawn from outside, so this does nothing.
     */
    @Override
    public void refresh(Object... param) {

    }
}
