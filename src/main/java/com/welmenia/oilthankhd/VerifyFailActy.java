/*
 * Shows a translucent screen after a verification fails, titled from the first '#'-separated part
 * of the CP_MSG extra, and decides what happens when the user taps the close icon or presses back.
 * onCreate creates the handler, finds the views, reads the intent extras and attaches the click
 * listener, in that order. routeNext branches on the must_verify and CP_TYPE extras: it posts an
 * EventBus event, opens UserLockActy with the second message part, or, when no known mode is set
 * and CP_GO_YJ is "yes", sends request 1000, whose reply FailHandler turns into another screen.
 * The screen finishes itself on every path except that request path, where it closes only once a
 * non-null result arrives.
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

import com.welmenia.oilthankhd.bean.IndexDownejoyBran;
import com.welmenia.oilthankhd.bean.UserLoginBean;
import com.welmenia.oilthankhd.event.StringEvent;
import com.welmenia.oilthankhd.event.UserLoginEvent;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.ViewUtils;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * @description： 验证失败展示弹窗
 */

public class VerifyFailActy extends BaseActivity {


    private RelativeLayout failLayout;

    private ImageView deleteButton;//删除按钮
    private TextView titleView;//标题

    /**
     * Receives the results of requests dispatched by handleAction; created in onCreate before any
     * request can be sent.
     */
    private FailHandler handler;
    private String cpType;//类型
    /**
     * Raw CP_MSG extra in the form title#message; initData splits it into title and cpMsg.
     */
    private String rawCpMsg;//原始消息
    /**
     * Second '#' part of rawCpMsg, forwarded as CP_MSG to UserLockActy; stays null when the raw
     * message has no '#'.
     */
    private String cpMsg;//提示消息
    /**
     * In routeNext, only the value "yes" sends the request, and only when must_verify matches none
     * of the named modes.
     */
    private String goYj;//是否跳转
    private String title;
    /**
     * Read from shared preferences in initData with an empty-string default and passed as the
     * request argument.
     */
    private String customerId;
    /**
     * Selects the routeNext branch: login, active, bind, modify, or anything else including null.
     */
    private String mustVerify;
    /**
     * Forwarded only in the login mode, either inside a UserLoginEvent or to UserLockActy.
     */
    private UserLoginBean loginData;
    /**
     * Forwarded only in the active mode, either inside a StringEvent or to UserLockActy.
     */
    private String activeStatus;

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.versfiry_fail_layout, null);
    }

    @Override
    public void refresh( Object... params) {

    }

    @Override
    protected void handleAction(int action, String... value) {
        // The dispatcher is fetched before the network check, so the field is refreshed even when
        // the method returns early.
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        // With network type 0 nothing is sent and no loading indicator appears; when called from
        // routeNext the screen then simply stays open.
        if (NetworkUtils.getNetworkType(this) == 0) {
            return;
        }
        showLoading();
        RequestTask requestTask = null;
        switch (action) {
            // Action 1000 builds a request carrying value[0], which is the customer id from
            // routeNext, and tags it with the action so FailHandler can recognise the reply.
            case 1000:
                requestTask = RequestFactory.createRequestWithId(this, mShareFileUtils, value[0], R.string.ejoy_index);
                requestTask.requestType = action;
                break;
            default:
                break;
        }
        // The reply comes back through handler, whose handleMessage hides the loading indicator
        // shown above.
        requestTask.handler = handler;
        mRequestDataSingleUitls.dispatch(requestTask);

    }

    @Override
    protected void initLayout() {
        failLayout = (RelativeLayout) findViewById(R.id.rl_verify_fail);
        ViewUtils.setBackgroundAlpha(failLayout,50);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        titleView = (TextView) findViewById(R.id.text_cp_yj);
    }

    @Override
    protected void initViews() {
        // The activity is its own click listener; onClick sends the delete icon to routeNext.
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = this.getIntent();
        // Any extra may be null if the caller omitted it; routeNext compares them with
        // TextUtils.equals, which accepts null.
        cpType = intent.getStringExtra("CP_TYPE");
        rawCpMsg = intent.getStringExtra("CP_MSG");
        goYj = intent.getStringExtra("CP_GO_YJ");
        mustVerify = intent.getStringExtra("must_verify");
        activeStatus = intent.getStringExtra("active_status");
        loginData = (UserLoginBean) intent.getSerializableExtra("user_login_data");

       //处理CP消息
        String[] msgList = rawCpMsg.split("#");
        // Only the first two '#' parts are used: "Notice#Retry later" gives title "Notice" and
        // cpMsg "Retry later", and further parts are ignored. String.split drops trailing empty
        // parts, so "Notice#" leaves cpMsg null.
        for(int i = 0; msgList != null && i < msgList.length; i++){
            switch (i){
                case 0:
                    title = msgList[0];
                    break;
                case 1:
                    cpMsg = msgList[1];
                    break;
                default:
                    break;
            }
        }

        // Only the title is displayed; cpMsg is not shown here but is passed on by routeNext.
        titleView.setText(title);
        customerId = mShareFileUtils.getString("customerid", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_delete:
                routeNext();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first so that it is ready before any request goes out through handleAction.
        handler = new FailHandler(this);
        // initLayout must run before initData, because initData writes the title into the view it
        // finds.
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
        // Back is consumed and handled like the close icon, so leaving the screen always goes
        // through routeNext.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            routeNext();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * In the four named modes, cpType "6007" posts an event for login and active and does nothing
     * for bind and modify. Any other cpType opens UserLockActy with cpMsg and the mode. In every
     * one of these cases the screen then closes.
     */
    private void routeNext(){
        if(TextUtils.equals(mustVerify, "login")){
            if(!TextUtils.isEmpty(cpType) && TextUtils.equals("6007", cpType)){
                // A sticky post is retained by EventBus, so a subscriber that registers later
                // still receives the login data.
                EventBus.getDefault().postSticky(new UserLoginEvent(loginData));
            }else{

                Intent intent = new Intent();
                intent.putExtra("CP_MSG", cpMsg);
                intent.putExtra("user_login_data",loginData);
                intent.putExtra("must_verify", "login");
                intent.setClass(VerifyFailActy.this, UserLockActy.class);
                startActivity(intent);
                // Zero transition animations make the switch to the next screen instant.
                overridePendingTransition(0, 0);
            }
        }else if(TextUtils.equals(mustVerify, "active")){
            if(!TextUtils.isEmpty(cpType) && TextUtils.equals("6007", cpType)){
                // Non-sticky post: only subscribers already registered receive the active status.
                EventBus.getDefault().post(new StringEvent(activeStatus));
            }else{

                Intent intent = new Intent();
                intent.putExtra("CP_MSG", cpMsg);
                intent.putExtra("must_verify", "active");
                intent.putExtra("active_status", activeStatus);
                intent.setClass(VerifyFailActy.this, UserLockActy.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }else if(TextUtils.equals(mustVerify, "bind")){
            // With "6007" in bind mode nothing is sent, and the method goes straight on to
            // closeActivity.
            if(!TextUtils.isEmpty(cpType) && TextUtils.equals("6007", cpType)){

            }else{
                Intent intent = new Intent();
                intent.putExtra("CP_MSG", cpMsg);
                intent.putExtra("must_verify", "bind");
                intent.setClass(VerifyFailActy.this, UserLockActy.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }else if(TextUtils.equals(mustVerify, "modify")){
            if(!TextUtils.isEmpty(cpType) && TextUtils.equals("6007", cpType)){

            }else{
                Intent intent = new Intent();
                intent.putExtra("CP_MSG", cpMsg);
                intent.putExtra("must_verify", "modify");
                intent.setClass(VerifyFailActy.this, UserLockActy.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }else{
            // When no mode matches, goYj "yes" sends request 1000 and returns early, leaving the
            // screen open until FailHandler receives a result. Any other goYj value just closes
            // the screen.
            if(TextUtils.equals(goYj, "yes")){
                handleAction(1000, customerId);
                return;
            }
        }
        closeActivity();
    }

    /***
     * @description 关闭页面
     */
    private void closeActivity(){
        // Calling overridePendingTransition after finish suppresses the exit animation.
        this.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Built with the no-argument Handler constructor in onCreate, so messages run on the main
     * thread's looper and may touch views and the activity directly.
     */
    private class FailHandler extends Handler {
        private WeakReference<VerifyFailActy> activityRef;

        public FailHandler(VerifyFailActy vnrActivity) {
            this.activityRef = new WeakReference<>(vnrActivity);
        }

        @Override
        public void handleMessage(Message message) {
            // message.obj is cast to the dispatched RequestTask; only message code 8000 is acted
            // on.
            RequestTask task = (RequestTask) message.obj;
            switch (message.what){
                case 8000:
                    // Replies to requests other than 1000 are ignored here.
                    if(task.requestType == 1000) {
                        IndexDownejoyBran indexDownejoyBran = (IndexDownejoyBran)task.result;
                        if(indexDownejoyBran!= null){
                            String status = indexDownejoyBran.getStatus();
                            String msg = indexDownejoyBran.getMsg();
                            Intent intent = new Intent();
                            // Status 5001 opens VerifyPhoneNumberActy with the response data.
                            // Status 6001 or 8001 opens PublicNoAppendWebShowActy, passing msg as
                            // goToUrl. Status 6010 opens UserLockActy with msg. Any other status
                            // opens nothing.
                            if(TextUtils.equals(status, "5001")){
                                intent.putExtra("data",  indexDownejoyBran.getData());
                                intent.putExtra("must_verify", "normal");
                                intent.putExtra("verify_type", "indexEjoy");
                                intent.setClass(VerifyFailActy.this, VerifyPhoneNumberActy.class);
                                startActivity(intent);
                                VerifyFailActy.this.overridePendingTransition(0, 0);
                            }else if(TextUtils.equals(status, "6001") || TextUtils.equals(status, "8001")){
                                intent.putExtra("goToUrl", msg);
                                intent.setClass(VerifyFailActy.this, PublicNoAppendWebShowActy.class);
                                startActivity(intent);
                            }else if(TextUtils.equals(status, "6010")){
                                intent.putExtra("CP_MSG", msg);
                                intent.setClass(VerifyFailActy.this, UserLockActy.class);
                                startActivity(intent);
                                VerifyFailActy.this.overridePendingTransition(0, 0);
                            }
                            // Closes for every non-null result, including one whose status matched
                            // none of the branches.
                            closeActivity();
                        }else{
                            // A null result keeps the screen open with a toast, so pressing close
                            // or back again resends the request.
                            toastShow.show("系统异常，请稍后重试");
                        }
                    }
                    break;
            }
            // Runs for every message code, ending the loading indicator started in handleAction.
            hideLoading();
        }
    }
}
