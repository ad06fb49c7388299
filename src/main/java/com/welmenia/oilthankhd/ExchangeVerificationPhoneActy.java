/*
 * Verifies the user's phone with an SMS code before placing a gift order. The intent supplies the
 * recharge account, phone, product id, a message and an optional remaining countdown. Sending a
 * code runs request 1, and confirming runs request 2 with the customer id, product id, code and
 * account. VerifyHandler handles both replies: a sent code starts a 120-second countdown on the
 * send button, and an accepted order opens ExchangeSuccessAty with the new order id and closes
 * this page. The send button is disabled on tap and enabled again after a no-network, empty or
 * rejected send, or when the countdown ends.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.GetVirtualSmsBean;
import com.welmenia.oilthankhd.bean.GiftBuyGoodBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;

/**
 * 兑换验证手机号
 */
public class ExchangeVerificationPhoneActy extends BaseActivity {

	private TextView titleText;
	private TextView rechargeAccountText;
	private TextView phoneNumText;
	private TextView messageText;
	private EditText codeEditText;
	private TextView sendCodeButton;
	private TextView cancelButton;
	private TextView okButton;
	private VerifyHandler resultHandler;//回调
	/**
	 * Seconds left on the send-code countdown, taken from the "cut_down" extra and reset to 0 when
	 * the timer finishes.
	 */
	private int cutDownSeconds;
	private String customerId;
	/**
	 * Only displayed; the code request itself sends just the customer id.
	 */
	private String phone = "";
	private String rechargeAccount;
	private String goodId;

	private class VerifyHandler extends Handler {
		private WeakReference<ExchangeVerificationPhoneActy> activityRef;
		public VerifyHandler(ExchangeVerificationPhoneActy mActivity) {
			activityRef = new WeakReference<ExchangeVerificationPhoneActy>(mActivity);
		}
		@Override
		public void handleMessage(Message msg) {
			RequestTask task = (RequestTask) msg.obj;
			switch (msg.what) {
				case 8000:
					switch (task.requestType) {
						case 1 : //获取验证码

							GetVirtualSmsBean getVCBean = (GetVirtualSmsBean) task.result;
							if (getVCBean != null) {
								if ("1000".equals(getVCBean.getStatus())) {
									// A sent code locks resending for 120 seconds, and the button
									// stays disabled from the tap in onClick until the timer's
									// onFinish.
									startCountDown(120);
								} else {
									// A rejected send re-enables the button at once so the user
									// can retry; the server message is still toasted below.
									sendCodeButton.setEnabled(true);
								}
								toastShow.show(getVCBean.getMsg());

							} else {
								// With no response body the send button is enabled again at once.
								sendCodeButton.setEnabled(true);
								hideLoading();
								return;
							}

							break;
						case 2 : //校验验证码
							GiftBuyGoodBean giftBuyGoodBean = (GiftBuyGoodBean) task.result;
							if (giftBuyGoodBean != null) {

								// Statuses 1000, 1001 and 2000 all count as an accepted order, as
								// long as the reply carries data.
								if ("1000".equals(giftBuyGoodBean.getStatus())
										|| "1001".equals(giftBuyGoodBean.getStatus())
										|| "2000".equals(giftBuyGoodBean.getStatus())) {
									GiftBuyGoodBean.DataBean data = giftBuyGoodBean.getData();
									if (data != null) {
										// Hides loading and returns here because the page is
										// closing; falling through would toast the generic error.
										openSuccessPage(data.getOrderId());
										hideLoading();
										return;
									}
								} else {
									toastShow.show(giftBuyGoodBean.getMsg());
									// Breaking out lets hideLoading run once at the end and skips
									// the generic error below.
									break;
								}
							}
							// Reached for a null reply or for an accepted status without data.
							toastShow.show("系统异常，请稍后重试");
							hideLoading();
							return;

						default:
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
	 * The argument is in seconds despite its name, since it is multiplied by 1000; for example,
	 * 120 runs a two-minute timer that ticks each second.
	 */
	private void startCountDown(long millisInFuture) {
		CountDownTimer countDownTimer = new CountDownTimer(millisInFuture * 1000, 1000) {
			@Override
			public void onFinish() {
				// Resets the stored countdown and restores the blue, enabled send button.
				cutDownSeconds = 0;
				sendCodeButton.setText("发送验证码");
				sendCodeButton.setBackground(getResources().getDrawable(R.drawable.shap_blue_round));
				sendCodeButton.setEnabled(true);
			}
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops the fraction, so 119400 ms left shows "119 s".
				sendCodeButton.setText(millisUntilFinished / 1000 + " s");
				sendCodeButton.setBackground(getResources().getDrawable(R.drawable.shap_gray_round));
			}
		};
		countDownTimer.start();
	}


	private void openSuccessPage(String orderId) {
		Intent intent = new Intent();
		// ExchangeSuccessAty reads this same "order_id" key to load the order details.
		intent.putExtra("order_id", orderId);
		intent.setClass(this, ExchangeSuccessAty.class);
		startActivity(intent);
		closeSelf();
	}


	private void closeSelf() {
		finish();
		// Called right after finish to suppress the closing animation.
		overridePendingTransition(0, 0);
	}


	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.exchange_good_verification_phone_layout, null);
	}


	@Override
	protected void handleAction(int actionPosition, String... args) {
		if (NetworkUtils.getNetworkType(this) == 0) {
			// onClick disabled the send button before calling here, so it is enabled again when
			// the missing network stops the request.
			if (1 == actionPosition) {
				sendCodeButton.setEnabled(true);
			}
			return;
		}
		showLoading();
		mRequestDataSingleUitls = MessageDispatcher.clearPending();
		RequestTask task = null;
		if (1 == actionPosition) {
			task = RequestFactory.createRequestWithId(this, mShareFileUtils, args[0], R.string.get_virtual_code);
			task.requestType = 1;

		} else if (2 == actionPosition) {
			// args must hold the customer id, product id, code and recharge account in that order,
			// as onClick passes them.
			task = RequestFactory.createRequestWithFourParams(this, mShareFileUtils, args[0], args[1], args[2], args[3], R.string.gift_buy_good);
			task.requestType = 2;

		}

		task.handler = resultHandler;
		mRequestDataSingleUitls.dispatch(task);

	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.tv_ec_verification_phone_title);
		rechargeAccountText = (TextView) findViewById(R.id.tv_recharge_account);
		phoneNumText = (TextView) findViewById(R.id.tv_phone_num);
		messageText = (TextView) findViewById(R.id.tv_message);
		codeEditText = (EditText) findViewById(R.id.et_phone_code);
		sendCodeButton = (TextView) findViewById(R.id.tv_send_code);
		cancelButton = (TextView) findViewById(R.id.tv_cancle);
		okButton = (TextView) findViewById(R.id.tv_ok);

	}

	@Override
	protected void initLayout() {
		sendCodeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		resultHandler = new VerifyHandler(this);
		customerId = getComInfo().getCustomerId();
		// Drops typed spaces and newlines from the code field through blankCharFilter.
		codeEditText.setFilters(new InputFilter[]{blankCharFilter});
		// "|" 之间的文字高亮显示
		String text = "为确保订单无误，请核实您的充值信息，同时我们会向您|预留的手机号，发送短信进行账户验证。|";
		int indexOf = text.indexOf("|");
		int lastIndexOf = text.lastIndexOf("|");
		// endIndex comes out equal to lastIndexOf; once both bars are removed the highlighted text
		// ends one place earlier, hence endIndex-1 below. For "ab|cd|" the bars sit at 2 and 5,
		// the cleaned text is "abcd", and the span covers 2 to 4, which is "cd".
		int endIndex = indexOf+text.substring(indexOf, lastIndexOf).length();
		String replace = text.replace("|","");
		SpannableStringBuilder style = new SpannableStringBuilder(replace);
		style.setSpan(new ForegroundColorSpan(getColorValues(R.color.blue_mine_txt)),indexOf,endIndex-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleText.setText(style);
		Intent intent = getIntent();
		cutDownSeconds = intent.getIntExtra("cut_down", 0);
		rechargeAccount = intent.getStringExtra("rech_account");
		phone = intent.getStringExtra("phone");
		goodId = intent.getStringExtra("good_id");
		String msg = intent.getStringExtra("msg");
		// A positive remaining countdown from the caller resumes the lock here instead of allowing
		// an immediate resend.
		if (cutDownSeconds > 0) {
			sendCodeButton.setEnabled(false);
			startCountDown(cutDownSeconds);

		}
		rechargeAccountText.setText(rechargeAccount);
		phoneNumText.setText(phone);
		messageText.setText(msg);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_send_code:
				// Disabled before the request; handleAction or the handler enables it again if the
				// send fails.
				sendCodeButton.setEnabled(false);
				handleAction(1, customerId);
				break;
			case R.id.tv_cancle:

				closeSelf();
				break;
			case R.id.tv_ok:
				String verifyCode = codeEditText.getText().toString().trim();
				// Only emptiness is checked here, and because of the trim a field holding nothing
				// but whitespace counts as empty.
				if (TextUtils.isEmpty(verifyCode)) {
					toastShow.show("请输入验证码");
					return;

				}
				LogUtils.log("0000", " 校验验证码-->下单 ===  customerId = " + customerId + ", goodId = "+ goodId + ",rechargeAccount = "+ rechargeAccount);
					handleAction(2, customerId, goodId, verifyCode, rechargeAccount);

				break;

		}
	}

	private InputFilter blankCharFilter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {
			// Returning "" drops the inserted text and returning null keeps it, so only an
			// insertion matching a single space or a single newline is rejected; longer text that
			// contains spaces passes through.
			if (source.equals(" ") || source.toString().contentEquals("\n")) {
				return "";
			} else {
				return null;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// setFullScreen runs between view binding and initData, and initData must follow initViews
		// because it writes to the views.
		setFullScreen();
		initData();
		initLayout();


	}

	@Override
	public void refresh(Object... params) {
		
	}

	
}
