/*
 * Shows a translucent screen after a verification succeeds, listing the entries of the CP_DATA
 * extra in a vertical RecyclerView, and decides the next step when the user taps close or presses
 * back. onCreate creates the handler, configures the list, reads the extras and attaches the
 * listener. routeNext then branches on must_verify and CP_TYPE, and SuccessHandler handles the
 * reply to the request that routeNext may send. An empty CP_TYPE means carry on directly: post an
 * event, close, or send the request. The value "6005" opens UserLockActy with the message, and any
 * other value returns without doing anything, so the screen stays open.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welmenia.oilthankhd.adapter.CpListAdapter;
import com.welmenia.oilthankhd.bean.CpDataBean;
import com.welmenia.oilthankhd.bean.DataBeanX;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description： 验证成功展示弹窗
 */

public class VerifySuccessActy extends BaseActivity {

    /**
     * 弹窗
     */
    private RelativeLayout successLayout;

    /**
     * 删除按钮
     */
    private ImageView closeButton;

    /**
     * 优惠列表
     */
    private RecyclerView cpRecycler;

    /**
     * handler
     */
    private SuccessHandler handler;

    /**
     * type
     */
    private String cpType;

    /**
     * 提示消息
     */
    private String cpMsg;

    /**
     * Read from shared preferences in initData with an empty default; it is the argument of
     * request 1000.
     */
    private String customerId;

    /**
     * Selects the routeNext branch: login, active, bind, modify, or anything else including null.
     */
    private String mustVerify;

    /**
     * Used only in the login mode, for the sticky UserLoginEvent or the UserLockActy extras.
     */
    private UserLoginBean loginData;

    /**
     * Used only in the active mode, for the StringEvent or the UserLockActy extras.
     */
    private String activeStatus;

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.verfiry_success_layout, null);
    }

    @Override
    public void refresh( Object... params) {

    }

    @Override
    protected void handleAction(int action, String... value) {
        // Refreshing the dispatcher comes before the connectivity check, so it happens even when
        // nothing is sent.
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        // Network type 0 ends the call without a request or loading indicator, so routeNext leaves
        // the screen open.
        if (NetworkUtils.getNetworkType(this) == 0) {
            return;
        }
        showLoading();
        RequestTask requestTask = null;
        switch (action) {
            // Action 1000 sends value[0], the customer id, and records the action so
            // SuccessHandler can match the reply.
            case 1000:
                requestTask = RequestFactory.createRequestWithId(this, mShareFileUtils, value[0], R.string.ejoy_index);
                requestTask.requestType = action;
                break;
            default:
                break;
        }

        // The task reports back through handler, which hides the loading indicator when the reply
        // arrives.
        requestTask.handler = handler;
        mRequestDataSingleUitls.dispatch(requestTask);
    }

    @Override
    protected void initLayout() {
        successLayout = (RelativeLayout) findViewById(R.id.rl_verify_success);
        ViewUtils.setBackgroundAlpha(successLayout,50);
        closeButton = (ImageView) findViewById(R.id.iv_delete);
        cpRecycler = (RecyclerView) findViewById(R.id.rv_cp);
        // Vertical, non-reversed list. Fixed size lets the RecyclerView skip re-measuring itself
        // when the adapter contents change. Disabling nested scrolling stops the list from passing
        // scroll gestures to a scrolling parent.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        cpRecycler.setLayoutManager(linearLayoutManager);
        cpRecycler.setHasFixedSize(true);
        cpRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initViews() {
        // onClick routes the close icon to routeNext.
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        Intent intent = this.getIntent();
        // Any of these extras can be null when the caller left it out; the routing checks use
        // TextUtils, which accepts null.
        cpType = intent.getStringExtra("CP_TYPE");
        cpMsg = intent.getStringExtra("CP_MSG");
        mustVerify = intent.getStringExtra("must_verify");
        activeStatus = intent.getStringExtra("active_status");
        loginData = (UserLoginBean) intent.getSerializableExtra("user_login_data");

        // CP_DATA is a serialized DataBeanX whose getData list feeds CpListAdapter.
        DataBeanX cpData = (DataBeanX)intent.getSerializableExtra("CP_DATA");

        // A non-empty list shows the RecyclerView with a new adapter, and an empty or null list
        // hides it. When CP_DATA itself is missing, the visibility stays as the layout declares
        // it.
        if(cpData != null){
            List<CpDataBean> data = cpData.getData();
            if(data != null && data.size() > 0){
                CpListAdapter cpListAdapter = new CpListAdapter(this);
                cpListAdapter.setCpList(data);
                cpRecycler.setVisibility(View.VISIBLE);
                cpRecycler.setAdapter(cpListAdapter);
            }else{
                cpRecycler.setVisibility(View.GONE);
            }
        }

        getComInfo();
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
        // Created before the views and data are set up, so it exists before any request can be
        // dispatched.
        handler = new SuccessHandler(this);
        // initLayout must precede initData, because initData sets the adapter and visibility on
        // the RecyclerView found there.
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
        // Back is consumed and treated like the close icon.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            routeNext();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /***
     * @description 继续后续动作
     */
    private void routeNext(){
        // Login mode: an empty cpType posts a sticky UserLoginEvent so later subscribers still get
        // loginData, then falls through to closeActivity. "6005" opens UserLockActy with cpMsg and
        // loginData. Any other value returns at once and leaves the screen open.
        if(TextUtils.equals(mustVerify, "login")){
            if(TextUtils.isEmpty(cpType)){
                EventBus.getDefault().postSticky(new UserLoginEvent(loginData));
            }else{
                Intent intent = new Intent();
                // cpType is non-empty in this branch, so the string switch never receives null,
                // which would throw.
                switch (cpType){
                    case "6005":
                        intent.putExtra("CP_MSG", cpMsg);
                        intent.putExtra("must_verify", "login");
                        intent.putExtra("user_login_data",loginData);
                        intent.setClass(VerifySuccessActy.this, UserLockActy.class);
                        startActivity(intent);
                        // Zero animations make the change of screen instant.
                        VerifySuccessActy.this.overridePendingTransition(0, 0);
                        break;
                    default:
                        return;
                }
            }
        }else if(TextUtils.equals(mustVerify, "active")){
            // Active mode: with an empty cpType, a non-sticky StringEvent reaches only current
            // subscribers, and the branch closes and returns by itself.
            if(TextUtils.isEmpty(cpType)){
                EventBus.getDefault().post(new StringEvent(activeStatus));
                closeActivity();
                return;
            }else{

                Intent intent = new Intent();
                switch (cpType){
                    case "6005":
                        intent.putExtra("CP_MSG", cpMsg);
                        intent.putExtra("must_verify", "active");
                        intent.putExtra("active_status", activeStatus);
                        intent.setClass(VerifySuccessActy.this, UserLockActy.class);
                        startActivity(intent);
                        VerifySuccessActy.this.overridePendingTransition(0, 0);
                        break;
                    default:
                        return;
                }
            }
        }else if(TextUtils.equals(mustVerify, "bind")){
            // Bind mode with an empty cpType sends nothing and just closes.
            if(TextUtils.isEmpty(cpType)){

                closeActivity();
                return;
            }else{
                Intent intent = new Intent();
                switch (cpType){
                    case "6005":
                        intent.putExtra("CP_MSG", cpMsg);
                        intent.putExtra("must_verify", "bind");
                        intent.setClass(VerifySuccessActy.this, UserLockActy.class);
                        startActivity(intent);
                        VerifySuccessActy.this.overridePendingTransition(0, 0);
                        break;
                    default:
                        return;
                }
            }
        }else if(TextUtils.equals(mustVerify, "modify")){
            // Modify mode with an empty cpType likewise only closes.
            if(TextUtils.isEmpty(cpType)){

                closeActivity();
                return;
            }else{
                Intent intent = new Intent();
                switch (cpType){
                    case "6005":
                        intent.putExtra("CP_MSG", cpMsg);
                        intent.putExtra("must_verify", "modify");
                        intent.setClass(VerifySuccessActy.this, UserLockActy.class);
                        startActivity(intent);
                        VerifySuccessActy.this.overridePendingTransition(0, 0);
                        break;
                    default:
                        return;
                }
            }
        }else{
            // No named mode and an empty cpType: request 1000 is sent and the method returns, so
            // the screen stays until SuccessHandler gets a non-null result. With "6005",
            // UserLockActy is opened with cpMsg and CP_GO_YJ set to "yes".
            if(TextUtils.isEmpty(cpType)){
                handleAction(1000, customerId);
                return;
            }else{
                Intent intent = new Intent();
                switch (cpType){
                    case "6005":
                        intent.putExtra("CP_MSG", cpMsg);
                        intent.putExtra("CP_GO_YJ", "yes");
                        intent.setClass(VerifySuccessActy.this, UserLockActy.class);
                        startActivity(intent);
                        VerifySuccessActy.this.overridePendingTransition(0, 0);
                        break;
                    default:
                        return;
                }
            }
        }
        // Reached only after a "6005" case or the login branch with an empty cpType; every other
        // path has already returned.
        closeActivity();
    }

    /***
     * @description 关闭页面
     */
    private void closeActivity(){
        // overridePendingTransition right after finish removes the exit animation.
        this.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates it in
     * onCreate, the main thread, so it may update views directly.
     */
    private class SuccessHandler extends Handler {
        private WeakReference<VerifySuccessActy> activityRef;

        public SuccessHandler(VerifySuccessActy vnrActivity) {
            this.activityRef = new WeakReference<>(vnrActivity);
        }

        @Override
        public void handleMessage(Message message) {
            // The message object is the RequestTask that was dispatched; only code 8000 leads to
            // routing.
            RequestTask task = (RequestTask) message.obj;
            switch (message.what){
                case 8000:
                    // Only the reply to request 1000 is handled.
                    if(task.requestType == 1000) {
                        IndexDownejoyBran indexDownejoyBran = (IndexDownejoyBran)task.result;
                        if(indexDownejoyBran!= null){
                            String status = indexDownejoyBran.getStatus();
                            String msg = indexDownejoyBran.getMsg();
                            Intent intent = new Intent();
                            // Status 5001 opens VerifyPhoneNumberActy with the response data and
                            // verify_type indexEjoy. Status 6001 or 8001 loads msg as a page in
                            // PublicNoAppendWebShowActy. Status 6010 shows msg in UserLockActy.
                            if(TextUtils.equals(status, "5001")){
                                intent.putExtra("data",  indexDownejoyBran.getData());
                                intent.putExtra("must_verify", "normal");
                                intent.putExtra("verify_type", "indexEjoy");
                                intent.setClass(VerifySuccessActy.this, VerifyPhoneNumberActy.class);
                                startActivity(intent);
                                VerifySuccessActy.this.overridePendingTransition(0, 0);
                            }else if(TextUtils.equals(status, "6001") || TextUtils.equals(status, "8001")){
                                intent.putExtra("goToUrl", msg);
                                intent.setClass(VerifySuccessActy.this, PublicNoAppendWebShowActy.class);
                                startActivity(intent);
                            }else if(TextUtils.equals(status, "6010")){
                                intent.putExtra("CP_MSG", msg);
                                intent.setClass(VerifySuccessActy.this, UserLockActy.class);
                                startActivity(intent);
                                VerifySuccessActy.this.overridePendingTransition(0, 0);
                            }
                            // A non-null result closes the screen whether or not any status
                            // matched.
                            closeActivity();
                        }else{
                            // On a null result the screen stays open, so closing or going back
                            // sends the request again.
                            toastShow.show("系统异常，请稍后重试");
                        }
                    }
                    break;
            }
            // Runs for every message code, pairing with showLoading in handleAction.
            hideLoading();
        }
    }
}
