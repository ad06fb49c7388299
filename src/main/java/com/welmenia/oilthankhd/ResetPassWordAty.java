/*
 * Lets the user change their password and sends the change to the server. A click on the confirm
 * button checks the three password fields. If they pass, handleAction builds a two-parameter
 * request from the old and new password and dispatches it. The request carries messageHandler,
 * which gets the finished task back, acts on its response code and then hides the loading
 * indicator. onCreate sets up the views in a fixed order, because the later setup steps use fields
 * that initLayout assigns.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.ActiveBean;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.frame.activity.ActivityRegistry;
import com.frame.utils.NetworkUtils;

public class ResetPassWordAty extends BaseActivity {

    // 返回键
    private RelativeLayout leftLayout;
    private TextView leftTitle;
    private TextView centerTitle;
    // 登录按钮
    private Button loginButton;
    // 原密码
    private EditText originalPwdEdit;
    // 新密码
    private EditText newPwdEdit;
    //确认密码
    private EditText confirmPwdEdit;
    // 卡号
    private String cardIds = "";
    /**
     * msg.obj is cast to RequestTask before the switch, so every message sent here must carry one.
     * hideLoading runs after every message, including unknown codes.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RequestTask task = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    ActiveBean activeBean = (ActiveBean) task.result;
                    if ("0".equals(activeBean.response)) {
                        toastShow.show("密码修改成功");
                        // On "0" this page is popped from ActivityRegistry and LoginAty is started
                        // with an empty Intent.
                        ActivityRegistry.popPage();
                        Intent intent = new Intent();
                        startActivity("LoginAty",intent,false);
                    } else if("1".equals(activeBean.response)){
                        // On "1" the server's result text is shown as it is, and the user stays on
                        // this page. Any other response code only hides the loading indicator.
                        ToastUtils.showToast(ResetPassWordAty.this,activeBean.result);

                    }else if("11".equals(activeBean.response)){
                        // 进入登录界面
                        // 清空个人数据
                        mShareFileUtils.putString("balance", "");
                        // On "11" every stored profile key is overwritten with an empty string and
                        // the application's user info is cleared before LoginAty opens. Unlike
                        // "0", this page is not popped first.
                        mShareFileUtils.putString("cardid", "");
                        mShareFileUtils.putString("codeid", "");
                        mShareFileUtils.putString("customerid", "");
                        mShareFileUtils.putString("grade", "");
                        mShareFileUtils.putString("lasttime", "");
                        mShareFileUtils.putString("loginname", "");
                        mShareFileUtils.putString("name", "");
                        mShareFileUtils.putString("xnuid_data", "");
                        mShareFileUtils.putString("settingid_data", "");
                        ((MyApplication) getApplication()).clearUserInfo();

                        Intent intent = new Intent();
                        startActivity("LoginAty", intent, false);

                    }
                    break;
                case 8002:
                    timeOutDialog();
                    break;
                default:
                    break;
            }
            hideLoading();
        }
    };

    /**
     * 获取跳转数据
     */
    private void readIntentData() {
        // This replaces the "" default with null when the intent has no "cardids" extra.
        cardIds = getIntent().getStringExtra("cardids");
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.resetpassword, null);
    }

    @Override
    protected void initLayout() {

        // These fields must be assigned before initData and initViews run, because both of them
        // use the fields.
        centerTitle = (TextView) findViewById(R.id.center_title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        loginButton = (Button) findViewById(R.id.btn_login);
        originalPwdEdit = (EditText) findViewById(R.id.edit_original_pwd);
        newPwdEdit = (EditText) findViewById(R.id.edit_new_pwd);
        confirmPwdEdit = (EditText) findViewById(R.id.edit_confirm_pwd);
    }


    @Override
    protected void initViews() {
        // onClick has cases only for btn_login and left_layout, so a click on leftTitle does
        // nothing.
        leftTitle.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        leftTitle.setVisibility(View.VISIBLE);

        ImageView left_image = (ImageView) findViewById(R.id.left_image);
        left_image.setImageResource(R.drawable.back_icon);
        centerTitle.setText(getString(R.string.reset_pwd));
    }


    @Override
    protected void handleAction(int action, String... values) {

        // When getNetworkType returns 0, the request is dropped with no message to the user.
        if (0 == NetworkUtils.getNetworkType(this)) {
            return;
        }
        showLoading();
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask task = null;
        // 修改密码
        task = RequestFactory.createRequestWithTwoParams(ResetPassWordAty.this, mShareFileUtils, values[0],values[1],R.string.updatepwd);
        // The handler is attached before dispatch so that the finished task comes back to
        // messageHandler.
        task.handler = messageHandler;
        mRequestDataSingleUitls.dispatch(task);

    }


    @Override
    public void refresh(Object... param) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:// 登录
                EditText editText = null;
                // The values are trimmed, so a field holding only spaces counts as empty, and
                // surrounding spaces are never sent.
                String oldPwd = originalPwdEdit.getEditableText().toString().trim();
                String newPwd = newPwdEdit.getEditableText().toString().trim();
                String confirmPwd = confirmPwdEdit.getEditableText().toString().trim();
                // Only the first failing check applies. For example, with old "abc" and new and
                // confirm both empty, only the new-password toast is shown and focus goes to the
                // new field.
                if (TextUtils.isEmpty(oldPwd)) {
                    editText = originalPwdEdit;
                    toastShow.show("原密码不能为空");
                } else if(TextUtils.isEmpty(newPwd)){
                    editText = newPwdEdit;
                    toastShow.show("新密码不能为空");
                }else if(TextUtils.isEmpty(confirmPwd)){
                    editText = confirmPwdEdit;
                    toastShow.show("确认密码不能为空");
                }else if(!newPwd.equals(confirmPwd)){
                    editText = newPwdEdit;
                    newPwdEdit.setText(null);
                    confirmPwdEdit.setText(null);
                    toastShow.show("新密码与确认密码不一样，请重新输入");
                }
                // A null editText means every check passed.
                if (editText != null) {
                    editText.requestFocus();

                } else {
                    showLoading();
                    handleAction(1,oldPwd,newPwd);
                }
                break;
            case R.id.left_layout:// 返回
                backPage();
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate so that BaseActivity sees it while it creates the
        // screen.
        hideToolsBar = true;
        super.onCreate(savedInstanceState);
        readIntentData();
        initLayout();
        initData();
        initViews();
    }

}
