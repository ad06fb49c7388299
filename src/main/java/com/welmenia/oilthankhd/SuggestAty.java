/*
 * Feedback screen: on start it asks the server for the list of feedback categories, which the user
 * picks from in a separate option screen, and it then checks the form and sends it along with
 * device details. Both requests go through handleAction, which builds a RequestTask tagged with
 * requestType 1 (submit) or 2 (category query) and hands it to the dispatcher. The shared handler
 * reads that tag to decide how to cast and use task.result. The chosen category id is kept in
 * optionId and the fetched list in options, so the picker can only offer categories once the query
 * has returned.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.ActiveBean;
import com.welmenia.oilthankhd.bean.FeedBackOption;
import com.welmenia.oilthankhd.bean.Option;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.frame.utils.NetworkUtils;
import com.frame.utils.ySysInfoUtils;

import java.util.ArrayList;

public class SuggestAty extends BaseActivity {

    private TextView kindsText;
    private TextView leftTitle;
    private TextView centerTitle;
    private LinearLayout kindsLayout;
    private EditText usernameEdit;
    private EditText emailEdit;
    private EditText mobileEdit;
    private EditText contentEdit;
    private TextView saveText;
    private RelativeLayout leftLayout;
    /**
     * Category list from the last successful query; it stays null until then and is passed as-is
     * to the picker screen.
     */
    private ArrayList<Option> options;
    /**
     * Id of the category chosen in the picker; empty until onActivityResult sets it, and sent as
     * the last submit argument.
     */
    private String optionId = "";

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.suggest, null);
    }

    @Override
    protected void handleAction(int what, String... argus) {
        // With no network the method returns before showing the loading indicator, so nothing is
        // dispatched and nothing needs hiding later.
        if (NetworkUtils.getNetworkType(this) == 0) {
            return;
        }
        showLoading();

        // A dispatcher is fetched through clearPending for each request and kept in the inherited
        // field before the task is dispatched on it.
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask task = null;
        if (1 == what) {
            // Submit reads exactly eight arguments in the order onClick builds them: user name,
            // email field text, phone field text, content, screen, device model, system version
            // and option id; fewer would throw an index error here.
            task = RequestFactory.createFeedbackRequest(this,
                    mShareFileUtils, argus[0], argus[1], argus[2], argus[3],
                    argus[4], argus[5], argus[6], argus[7],
                    R.string.feedback);
            task.requestType = 1;
        } else if (2 == what) {
            // The category query reads no arguments, which is why initData can call
            // handleAction(2) with none.
            task = RequestFactory.createTypedRequest(this,
                    mShareFileUtils, R.string.feedback_query);
            task.requestType = 2;
        }
        // Replies come back on this activity's handler, which switches on the requestType set just
        // above.
        task.handler = handler;
        mRequestDataSingleUitls.dispatch(task);
    }

    @Override
    protected void initLayout() {
        leftTitle = (TextView) findViewById(R.id.left_title);
        centerTitle = (TextView) findViewById(R.id.center_title);
        kindsText = (TextView) findViewById(R.id.tv_kinds);
        kindsLayout = (LinearLayout) findViewById(R.id.ll_kinds);
        saveText = (TextView) findViewById(R.id.save);
        usernameEdit = (EditText) findViewById(R.id.edit_username);
        emailEdit = (EditText) findViewById(R.id.edit_email);
        mobileEdit = (EditText) findViewById(R.id.edit_mobile);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
    }

    @Override
    protected void initViews() {
        leftTitle.setOnClickListener(this);
        saveText.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        kindsLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        leftTitle.setVisibility(View.VISIBLE);
        ImageView leftImg = (ImageView) this.findViewById(R.id.left_image);
        leftImg.setImageResource(R.drawable.back_icon);
        centerTitle.setText(getString(R.string.suggest));
        saveText.setVisibility(View.VISIBLE);
        saveText.setText(getString(R.string.commit));
        // Categories are fetched as soon as the screen is filled in, so the list is ready by the
        // time the user taps the category row.
        handleAction(2);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is toggled on every click, before the click is routed by view id.
        toggleSoftKeyboard();
        switch (v.getId()) {
            case R.id.left_layout:
                backPage();
                break;
            case R.id.save:
                String userName = usernameEdit.getText().toString().trim();
                String mobile = emailEdit.getText().toString().trim();
                String qq = mobileEdit.getText().toString().trim();
                String content = contentEdit.getText().toString().trim();
                String kinds = kindsText.getText().toString().trim();
                String screen = ySysInfoUtils.getScreen(this);
                String deviceModel = ySysInfoUtils.getDeviceModel();
                String version = ySysInfoUtils.getSystemVersion();
                // Checks run in order and stop at the first failure: name, phone field, phone
                // length, category, then content; the email field is never checked. For example, a
                // 10-digit phone passes the empty check but stops at the length check.
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.showToast(this, "用户名不能为空");
                    usernameEdit.requestFocus();
                    return;
                } else if (TextUtils.isEmpty(qq)) {
                    ToastUtils.showToast(this, "电话号码不能为空");
                    mobileEdit.requestFocus();
                    return;
                } else if (qq.length() != 11) {
                    ToastUtils.showToast(this, "");
                    mobileEdit.requestFocus();
                    return;
                } else if (TextUtils.isEmpty(kinds)) {
                    toastShow.show("");
                    return;
                } else if (TextUtils.isEmpty(content)) {
                    toastShow.show("反馈内容不能为空");
                    contentEdit.requestFocus();
                    return;
                }
                // The system version is prefixed with "Android " before sending, so a version of 9
                // becomes "Android 9".
                handleAction(1, userName, mobile, qq, content, screen, deviceModel,
                        "Android " + version, optionId);
                break;
            case R.id.ll_kinds:
                Intent intent = new Intent(this, FeedOptionActy.class);
                // Passes the list and the current selection to the picker; the request code 20 is
                // not checked when the result comes back.
                intent.putExtra("feed_option_list", options);
                intent.putExtra("optionId", optionId);
                startActivityForResult(intent, 20);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is tested; 10 means the picker returned an Option under "result",
        // whose id and reason text replace the current selection.
        switch (resultCode) {
            case 10:
                Option option = (Option) data.getSerializableExtra("result");
                optionId = option.option_id;
                kindsText.setText(option.option_reason);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread; msg.obj is always cast to RequestTask, and requestType decides the
     * result type. hideLoading runs at the end for every message code.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            RequestTask task = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:
                    switch (task.requestType) {
                        case 1:
                            ActiveBean bean = (ActiveBean) task.result;
                            // Response "0" thanks the user and closes the screen; "11" wipes the
                            // stored login fields and the session and opens login; any other
                            // response shows the server's result text.
                            if ("0".equals(bean.response)) {
                                toastShow.show("示例能源“畅行惠”客服中心感谢您的建议！");
                                finish();
                            } else if ("11".equals(bean.response)) {
                                //清除登录数据
                                mShareFileUtils.putString("balance", "");
                                mShareFileUtils.putString("cardid", "");
                                mShareFileUtils.putString("codeid", "");
                                mShareFileUtils.putString("customerid", "");
                                mShareFileUtils.putString("grade", "");
                                mShareFileUtils.putString("lasttime", "");
                                mShareFileUtils.putString("loginname", "");
                                mShareFileUtils.putString("name", "");
                                mShareFileUtils.putString("", "");
                                mShareFileUtils.putString("settingid_data", "");
                                ((MyApplication) getApplication()).clearSession();

                                Intent intent = new Intent();
                                startActivity("LoginAty", intent, false);
                            } else {
                                toastShow.show(bean.result);
                            }
                            break;
                        case 2:
                            FeedBackOption feedback = (FeedBackOption) task.result;
                            // Only a "0" response replaces options; otherwise the previous list,
                            // or null, stays.
                            if ("0".equals(feedback.response)) {
                                options = feedback.feedbackOption;
                            }
                            break;
                    }
                    break;
                // 8002 shows the timeout dialog instead of processing a result.
                case 8002:
                    timeOutDialog();
                    break;
                default:
                    break;
            }
            hideLoading();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before initViews, so the category request is dispatched before the click
        // listeners are attached.
        initLayout();
        initData();
        initViews();
    }

    /**
     * Nothing on this screen is redrawn from outside, so this does nothing.
     */
    @Override
    public void refresh(Object... param) {

    }
}
