/*
 * Lets the user replace the phone number on the account, confirmed by an SMS code. The get-code
 * and OK taps go through handleAction, which tags each RequestTask with requestType 0 or 1 and
 * dispatches it with ActyHandler attached. The handler reads that tag back to cast the result,
 * then shows an inline message, starts a countdown or opens a result screen. The last send time is
 * kept on MyApplication, so initData can resume the 120 s resend lockout when the screen is
 * reopened. onCreate must run initLayout before initData and initViews, because both use the views
 * it looks up.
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

import com.welmenia.oilthankhd.bean.DataBeanX;
import com.welmenia.oilthankhd.bean.EditPhoneBean;
import com.welmenia.oilthankhd.bean.SmsGetCodeBean;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.ViewUtils;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;

public class ModifyPhoneNumberActy extends BaseActivity {

	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView getCodeText;
	private TextView messageText;
	private Button okButton;
	private ImageView deleteImage;

	private String phone;
	private String customerId;
	private String cardId;
	private String userPhone;
	private String verifyType;
	private ActyHandler handler;
	private RelativeLayout modifyLayout;
	private MyApplication app;

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(
				R.layout.activity_modify_phone_number_acty, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before initData and initViews so that every request dispatched afterwards can
		// carry it as its handler.
		handler = new ActyHandler(this);
		app = (MyApplication) getApplication();

		initLayout();
		setFullScreen();
		initData();
		initViews();
	}

	/**
	 * Receives finished requests. For what 8000 it switches on the requestType set in handleAction
	 * to pick the bean type. Every path, including any other what value, ends in hideLoading.
	 */
	private class ActyHandler extends Handler {

		private WeakReference<ModifyPhoneNumberActy> activityRef;

		public ActyHandler(ModifyPhoneNumberActy activity) {

			activityRef = new WeakReference<ModifyPhoneNumberActy>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RequestTask respone = (RequestTask) msg.obj;
			switch (msg.what) {
			case 8000:

				switch (respone.requestType) {
				case 0:
					/** 获取短信验证码 **/
					SmsGetCodeBean smsCode = (SmsGetCodeBean) respone.result;
					if (smsCode != null) {
						if (TextUtils.equals("1000", smsCode.getStatus())) {
							// A successful send locks the button for 120 s and stores the send
							// time, so a reopened screen can continue the same lockout.
							startCountDown(120);
							app.setLastUpdateTime(System.currentTimeMillis());
							messageText.setText("");
						} else {
							// onClick disabled the button before sending, so it must be re-enabled
							// here or a failed send would leave it unusable.
							getCodeText.setEnabled(true);
							messageText.setText(smsCode.getMsg());
						}
					} else {
						getCodeText.setEnabled(true);
						toastShow.show("系统异常，请稍后重试");
					}
					break;
				case 1:
					/** 修改手机号码 **/
					EditPhoneBean editPhoneBean = (EditPhoneBean) respone.result;
					// Each recognised status opens its screen (1001 opens none) and then reaches
					// closeScreen. For 1000 and 6005 the screen opens only when getData is
					// non-null, but the page still closes.
					if (editPhoneBean != null) {
						Intent intent = null;
						if (TextUtils.equals("1000", editPhoneBean.getStatus())) {
							DataBeanX db = editPhoneBean.getData();
							if (db != null) {
								intent = new Intent();
								intent.putExtra("CP_DATA", db);
								intent.putExtra("must_verify", "modify");
								intent.setClass(ModifyPhoneNumberActy.this,
										VerifySuccessActy.class);
								startActivity(intent);
								overridePendingTransition(0, 0);
							}
						} else if (TextUtils.equals("1001",
								editPhoneBean.getStatus())) {
							// 不做处理，直接关闭页面
						} else if (TextUtils.equals("6005",
								editPhoneBean.getStatus())) {

							// 6005 goes to the same success screen as 1000, but also passes
							// CP_TYPE and the server message.
							String cpMsg = editPhoneBean.getMsg();
							DataBeanX db = editPhoneBean.getData();
							if (db != null) {
								intent = new Intent();
								intent.putExtra("CP_DATA", db);
								intent.putExtra("must_verify", "modify");
								intent.putExtra("CP_TYPE", "6005");
								intent.putExtra("CP_MSG", cpMsg);
								intent.setClass(ModifyPhoneNumberActy.this,
										VerifySuccessActy.class);
								startActivity(intent);
								overridePendingTransition(0, 0);
							}
						} else if (TextUtils.equals("6006",
								editPhoneBean.getStatus())) {
							// 6006 and 6009 send only the message to the lock screen. 6007 and
							// 6008 go to the fail screen, and 6007 is also tagged with CP_TYPE.
							intent = new Intent();
							intent.putExtra("CP_MSG", editPhoneBean.getMsg());
							intent.putExtra("must_verify", "modify");
							intent.setClass(ModifyPhoneNumberActy.this,
									UserLockActy.class);
							startActivity(intent);
							overridePendingTransition(0, 0);
						} else if (TextUtils.equals("6007",
								editPhoneBean.getStatus())) {
							intent = new Intent();
							intent.putExtra("must_verify", "modify");
							intent.putExtra("CP_MSG", editPhoneBean.getMsg());
							intent.putExtra("CP_TYPE", "6007");
							intent.setClass(ModifyPhoneNumberActy.this,
									VerifyFailActy.class);
							startActivity(intent);
							overridePendingTransition(0, 0);

						} else if (TextUtils.equals("6008",
								editPhoneBean.getStatus())) {
							intent = new Intent();
							intent.putExtra("CP_MSG", editPhoneBean.getMsg());
							intent.putExtra("must_verify", "modify");
							intent.setClass(ModifyPhoneNumberActy.this,
									VerifyFailActy.class);
							startActivity(intent);
							overridePendingTransition(0, 0);

						} else if (TextUtils.equals("6009",
								editPhoneBean.getStatus())) {
							intent = new Intent();
							intent.putExtra("CP_MSG", editPhoneBean.getMsg());
							intent.putExtra("must_verify", "modify");
							intent.setClass(ModifyPhoneNumberActy.this,
									UserLockActy.class);
							startActivity(intent);
							overridePendingTransition(0, 0);
						} else {

							// For an unrecognised status, this break leaves only the inner switch.
							// It skips closeScreen so the user can correct the input, while
							// hideLoading below still runs.
							messageText.setText(editPhoneBean.getMsg());
							break;
						}
						closeScreen();
					} else {
						toastShow.show("系统异常，请稍后重试");
					}
					break;

				default:
					break;
				}
				hideLoading();
				break;
			default:
				hideLoading();
				break;
			}
		}
	}

	/***
	 * 开始取码倒计时
	 */
	private void startCountDown(final long second) {
		// Ticks every 1000 ms over second * 1000 ms, and the label shows the remaining time in
		// whole seconds: 75,400 ms left reads as 75. onFinish restores the label and re-enables
		// the button.
		CountDownTimer timer = new CountDownTimer(second * 1000, 1000) {

			@Override
			public void onTick(long millisUtilFinished) {
				getCodeText.setText(millisUtilFinished / 1000 + " s" + "重新发送");
			}

			@Override
			public void onFinish() {
				getCodeText.setText("获取验证码");
				getCodeText.setEnabled(true);
			}
		};
		timer.start();
	}

	/**
	 * With no network it returns before showLoading, re-enabling the code button for method 0
	 * because onClick had disabled it. params must hold customerId and phone for method 0, and the
	 * five values in the order onClick builds them for method 1.
	 */
	@Override
	protected void handleAction(int method, String... params) {
		mRequestDataSingleUitls = MessageDispatcher.clearPending();
		RequestTask rt = null;

		int type = NetworkUtils.getNetworkType(ModifyPhoneNumberActy.this);
		if (0 == type) {
			if (method == 0) {
				getCodeText.setEnabled(true);
			}
			return;
		}

		showLoading();

		if (method == 0) {
			rt = RequestFactory.createRequestWithTwoParams(
					ModifyPhoneNumberActy.this, mShareFileUtils, params[0],
					params[1], R.string.sms_get);
			// ActyHandler switches on requestType to know which bean type result holds.
			rt.requestType = 0;

		} else if (1 == method) {
			rt = RequestFactory.createRequestWithArgs(
					ModifyPhoneNumberActy.this, mShareFileUtils,
					R.string.edit_phone, params[0], params[1], params[2],
					params[3], params[4]);
			rt.requestType = 1;
		}

		rt.handler = handler;
		mRequestDataSingleUitls.dispatch(rt);
	}

	@Override
	protected void initLayout() {
		modifyLayout = (RelativeLayout) findViewById(R.id.rl_modify_phone);
		ViewUtils.setBackgroundAlpha(modifyLayout, 50);
		phoneEdit = (EditText) findViewById(R.id.et_phone_number);
		codeEdit = (EditText) findViewById(R.id.et_code);
		getCodeText = (TextView) findViewById(R.id.tv_get);
		messageText = (TextView) findViewById(R.id.txt_message);
		okButton = (Button) findViewById(R.id.btn_ok);
		deleteImage = (ImageView) findViewById(R.id.iv_delete);
	}

	@Override
	protected void initViews() {
		okButton.setOnClickListener(this);
		deleteImage.setOnClickListener(this);
		getCodeText.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// Resumes a countdown started earlier: a code sent 45 s ago leaves 120 - 45 = 75 s. At 120
		// s or more the button state is not touched. This needs getCodeText, so initLayout must run
		// first.
		long beforeMobileMills = app.getLastUpdateTime();
		if (beforeMobileMills > 0) {
			// elapsedSeconds truncates to whole seconds, so the lockout can show up to one second
			// longer than the exact remainder.
			int waitMobileInt = 120 - elapsedSeconds(beforeMobileMills);
			if (waitMobileInt > 0) {
				getCodeText.setEnabled(false);
				startCountDown(waitMobileInt);
			}
		} else {
			getCodeText.setEnabled(true);
		}

		Intent intent = getIntent();
		// Pre-fills the phone field with the number passed in. verifyType is forwarded unchanged
		// as the last edit_phone argument.
		userPhone = intent.getStringExtra("USER_PHONE");
		verifyType = intent.getStringExtra("verify_type");
		phoneEdit.setText(userPhone);
		
		getComInfo();
		// Both default to an empty string when nothing is stored, and are sent as-is in the
		// requests.
		customerId = mShareFileUtils.getString("customerid", "");
		cardId = mShareFileUtils.getString("cardid", "");

	}

	/**
	 * Whole seconds since beforeMills, truncated by integer division: 45,900 ms elapsed gives 45.
	 */
	public int elapsedSeconds(long beforeMills) {
		long currMills = System.currentTimeMillis();
		return (int) ((currMills - beforeMills) / 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete:
			closeScreen();
			break;
		case R.id.tv_get:
			// The button is disabled before the request so repeated taps cannot send twice. The
			// failure paths here, in handleAction and in ActyHandler turn it back on.
			phone = phoneEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(phone)) {
				getCodeText.setEnabled(false);
				handleAction(0, customerId, phone);
			} else {
				getCodeText.setEnabled(true);
				messageText.setText("手机号码不能为空");
			}
			break;
		case R.id.btn_ok:

			phone = phoneEdit.getText().toString().trim();
			String code = codeEdit.getText().toString().trim();
			// The phone is checked before the code, so when both are empty only the phone message
			// shows.
			if (!TextUtils.isEmpty(phone)) {
				if (!TextUtils.isEmpty(code)) {
					String cardHolderNo = phone;
					// handleAction forwards these as params[0] to params[4] in this exact order:
					// cardId, customerId, phone, code, verifyType.
					handleAction(1, cardId, customerId, cardHolderNo, code,
							verifyType);
				} else {
					messageText.setText("验证码不能为空");
				}
			} else {
				messageText.setText("手机号码不能为空");
			}

			break;
		}

	}

	/**
	 * Finishes with no exit animation. Used by the delete icon, the back key and handled edit
	 * responses.
	 */
	private void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so it closes the screen through closeScreen's no-animation path
		// instead of the default one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeScreen();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void refresh(Object... param) {

	}

}
