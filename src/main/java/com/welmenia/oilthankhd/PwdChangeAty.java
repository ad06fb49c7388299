/*
 * Lets the user change the password by entering the old password and the new one twice. The button
 * branch of onClick checks the three fields in a fixed order. Once all checks pass, it calls
 * handleAction(1, old, new), which shows a loading indicator and queues an update request whose
 * reply arrives in handler. handler acts on the server response code: success leads to the login
 * screen, codes 1 to 3 show the server's text, and code 11 wipes stored user fields and login
 * state before going to login.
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
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.frame.activity.ActivityRegistry;
import com.frame.utils.NetworkUtils;
import com.frame.utils.PasswordChecker;

/**
 * 重置密码
 * 
 */

public class PwdChangeAty extends BaseActivity {

	private RelativeLayout leftLayout;
	private TextView leftTitle;
	private TextView centerTitle;
	private Button loginButton;
	private EditText originalPwdInput;
	private EditText newPwdInput;
	private EditText confirmPwdInput;

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.resetpassword, null);
	}

	@Override
	protected void handleAction(int actionId, String... params) {
		// This return comes before showLoading, so no indicator is left waiting for a reply that
		// will never come.
		if (0 == NetworkUtils.getNetworkType(this)) {
			return;
		}
		showLoading();
		mRequestDataSingleUitls = MessageDispatcher.clearPending();
		// params[0] is the old password and params[1] the new one, as passed from onClick. A call
		// with fewer than two params would fail here.
		RequestTask task = RequestFactory.createRequestWithTwoParams(PwdChangeAty.this, mShareFileUtils, params[0], params[1], R.string.updatepwd);
		task.handler = handler;
		mRequestDataSingleUitls.addRequest(task);
	}

	@Override
	protected void initLayout() {
		centerTitle = (TextView) findViewById(R.id.center_title);
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		leftTitle = (TextView) findViewById(R.id.left_title);
		loginButton = (Button) findViewById(R.id.btn_login);
		originalPwdInput = (EditText) findViewById(R.id.edit_original_pwd);
		newPwdInput = (EditText) findViewById(R.id.edit_new_pwd);
		confirmPwdInput = (EditText) findViewById(R.id.edit_confirm_pwd);

	}

	@Override
	protected void initViews() {
		leftLayout.setOnClickListener(this);
		leftTitle.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		leftTitle.setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.left_image)).setImageResource(R.drawable.back_icon);
		centerTitle.setText(getString(R.string.reset_pwd));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_layout:
				backPage();
				break;
			case R.id.btn_login:
				// Trimming means surrounding spaces are neither counted toward the length rules
				// nor sent to the server.
				String oPwd = originalPwdInput.getEditableText().toString().trim();
				String nPwd = newPwdInput.getEditableText().toString().trim();
				String cPwd = confirmPwdInput.getEditableText().toString().trim();
				// Checks stop at the first failure, which shows a toast and moves focus. For
				// example, new "abc12345" with confirm "abc123456" passes every length rule. If
				// PasswordChecker accepts it, the mismatch branch then clears both new fields and
				// focuses the new-password input.
				if (TextUtils.isEmpty(oPwd)) {
					toastShow.show("原密码不能为空");
					originalPwdInput.requestFocus();
				} else if (TextUtils.isEmpty(nPwd)) {
					toastShow.show("新密码不能为空");
					newPwdInput.requestFocus();
				} else if (nPwd.length() < 8) {
					toastShow.show("密码至少8位");
					newPwdInput.requestFocus();
				} else if (nPwd.length() > 20) {
					toastShow.show("密码最多为20位");
					newPwdInput.requestFocus();
				} else if (TextUtils.isEmpty(cPwd)) {
					toastShow.show("确认密码不能为空");
					confirmPwdInput.requestFocus();
				} else if (cPwd.length() < 8) {
					toastShow.show("密码至少8位");
					confirmPwdInput.requestFocus();
				} else if (PasswordChecker.isWeak(nPwd)) {
					toastShow.show("含数字，大写字母，小写字母至少2种组成");
					newPwdInput.setText(null);
					confirmPwdInput.setText(null);
					confirmPwdInput.requestFocus();
				} else {
					if (nPwd.equals(cPwd))
						handleAction(1, oPwd, nPwd);
					else {
						toastShow.show("新密码与确认密码不一样，请重新输入");
						newPwdInput.setText(null);
						confirmPwdInput.setText(null);
						newPwdInput.requestFocus();
					}
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initData();
		initViews();
	}

	Handler handler  = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			RequestTask v = (RequestTask) msg.obj;
			ActiveBean activeBean;
			Intent intent;
			switch (msg.what) {
				case 8000:
					activeBean = (ActiveBean) v.result;
					// On success the current page is popped from ActivityRegistry, the login
					// screen is started, and this activity finishes.
					if ("0".equals(activeBean.response)) {
						toastShow.show("密码修改成功");
						ActivityRegistry.popPage();
						  intent = new Intent();
						startActivity("LoginAty", intent, false);
						finish();
					} else if ("1".equals(activeBean.response) || "2".equals(activeBean.response)
							|| "3".equals(activeBean.response)) {
						ToastUtils.showToast(PwdChangeAty.this, activeBean.result);
					} else if ("11".equals(activeBean.response)) {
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

						((MyApplication) getApplication()).clearLoginState();

						// 跳转到登陆页面
						intent = new Intent();
						startActivity("LoginAty", intent, false);
						finish();

					}
					break;
				// Message 8002 opens timeOutDialog. Every other code does nothing beyond hiding
				// the loader.
				case 8002:
					timeOutDialog();
					break;
				default:
					break;
			}
			// Runs after every message, matching the showLoading in handleAction.
			hideLoading();
		}
	};
	@Override
	public void refresh(Object... param) {
		

	}

}
