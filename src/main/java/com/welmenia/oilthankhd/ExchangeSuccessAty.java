/*
 * Shows the result of a gift exchange order. onCreate binds the views first, then initData builds
 * the result handler and at once requests order details for the "order_id" extra and the current
 * customer id, and initLayout wires the clicks last. The reply comes back through SuccessHandler,
 * which fills the page through showOrderInfo. That call also stores redirectUrl, which the advert
 * click reads later. Loading is shown before the request is dispatched and hidden when the handler
 * processes a message.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.GetGiftOrderInfoBean;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.ImageLoader;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;

/**
 * 兑换成功界面
 */
public class ExchangeSuccessAty extends BaseActivity {

	private TextView leftTitle;
	private RelativeLayout leftLayout;
	private TextView centerTitle;
	private ImageView statusImage;
	private TextView statusText;
	private ImageView goodImage;
	private TextView goodNameText;
	private TextView goodPointText;
	private TextView rechargeAccountText;
	private TextView contextText;
	private Button shopButton;
	private Button orderButton;
	private ImageView advertImage;

	/**
	 * Created in initData and attached to the dispatched task, so the request result arrives on
	 * this handler.
	 */
	private SuccessHandler resultHandler;//回调
	/**
	 * Set only when the order response carries marketing info; while it is null or empty, tapping
	 * the advert does nothing.
	 */
	private String redirectUrl;


	private class SuccessHandler extends Handler {
		private WeakReference<ExchangeSuccessAty> activityRef;
		public SuccessHandler(ExchangeSuccessAty mActivity) {
			activityRef = new WeakReference<ExchangeSuccessAty>(mActivity);
		}
		@Override
		public void handleMessage(Message msg) {
			// Each message carries the dispatched RequestTask, and its requestType tells which
			// call it answers.
			RequestTask task = (RequestTask) msg.obj;
			// Only messages whose what is 8000 are acted on; any other value goes straight to
			// hideLoading with no toast.
			switch (msg.what) {
				case 8000:
					switch (task.requestType) {
						case 1 :
							GetGiftOrderInfoBean bean = (GetGiftOrderInfoBean) task.result;
							if (bean != null) {
								// Status "1000" means the order info can be shown; any other
								// status toasts the server's own message instead.
								if ("1000".equals(bean.getStatus())) {
									showOrderInfo(bean);
								} else {
									toastShow.show(bean.getMsg());
								}
							} else {
								toastShow.show("系统异常，请稍后重试");
							}

							break;

						default:
							break;
					}

					break;

				default:
					break;
			}
			// Runs for every message that arrives, with no early return above it, so the loading
			// shown in handleAction is cleared whatever the outcome.
			hideLoading();
		}
	}


	/**显示订单信息**/
	private void showOrderInfo(GetGiftOrderInfoBean bean) {
		if (bean != null) {
			// getData() is used without a null check, so a "1000" response is expected to carry a
			// data object.
			GetGiftOrderInfoBean.DataBean.OrderInfoBean orderInfo = bean.getData().getOrderInfo();
			GetGiftOrderInfoBean.DataBean.MarkingInfoBean markingInfo = bean.getData().getMarkingInfo();
			String reminder = bean.getData().getReminder();
			if (orderInfo != null) {
				// Order status "104" switches to the failure look, with a blank title, the fail
				// icon and red text; every other status, including null, takes the success branch.
				if (TextUtils.equals(orderInfo.getStatus(),"104")) {//兑换失败
				   centerTitle.setText("");
					statusImage.setImageResource(R.drawable.fail);
					statusText.setTextColor(statusText.getResources().getColor(R.color.text_red));
				} else {//兑换成功
					centerTitle.setText("兑换成功");
					statusText.setTextColor(statusText.getResources().getColor(R.color.blue_txt));
					statusImage.setImageResource(R.drawable.success);
				}

				// Both branches take the status line text from the deposit status; only its colour
				// and icon differ.
				statusText.setText(orderInfo.getDepositStatus());
				ImageLoader.getInstance().loadWithError(MyApplication.getInstance(), orderInfo.getSmallImg(), goodImage, R.drawable.rr_side);
				goodNameText.setText(orderInfo.getGoodName());
				// Points get the 积分 suffix, so 500 becomes "500积分".
				goodPointText.setText(orderInfo.getPoints() + "积分");
				rechargeAccountText.setText(orderInfo.getDepositCustomer());
			}

			// The reminder is set even when orderInfo is missing.
			contextText.setText(reminder);
			
			if (markingInfo != null) {
				String adPicUrl = markingInfo.getAdPicUrl();
				// Kept for onClick, which opens this URL in PublicWebShowMainActy when the advert
				// is tapped.
				redirectUrl = markingInfo.getRedirectUrl();
				ImageLoader.getInstance().loadCentered(MyApplication.getInstance(), adPicUrl, advertImage);
			}


		}
	}


	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.exchange_success, null);
	}


	@Override
	protected void handleAction(int actionPosition, String... args) {
		// With network type 0 the method returns before showLoading, so no request is sent and no
		// loading indicator is left showing.
		if (NetworkUtils.getNetworkType(this) == 0) {
			return;
		}
		showLoading();
		// The dispatcher is fetched again on each call and stored in the inherited field that is
		// used to dispatch below.
		mRequestDataSingleUitls = MessageDispatcher.clearPending();
		RequestTask task = null;
		//订单信息接口
		if (1 == actionPosition) {
			// Action 1 is the only request this page makes, and it sends the order id and customer
			// id passed from initData.
			task = RequestFactory.createRequestWithTwoParams(this, mShareFileUtils, args[0], args[1], R.string.gift_orderinfo);
			task.requestType = 1;

		}

		// The task can only be routed to resultHandler if initData created it before the first
		// call.
		task.handler = resultHandler;
		mRequestDataSingleUitls.dispatch(task);

	}

	@Override
	protected void initViews() {

		leftTitle = (TextView) findViewById(R.id.left_title);
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		centerTitle = (TextView) findViewById(R.id.center_title);
		statusImage = (ImageView) findViewById(R.id.iv_status);
		statusText = (TextView) findViewById(R.id.tv_status);
		goodImage = (ImageView) findViewById(R.id.iv_good_pic);
		goodNameText = (TextView) findViewById(R.id.tv_good_name);
		goodPointText = (TextView) findViewById(R.id.tv_good_point);
		rechargeAccountText = (TextView) findViewById(R.id.tv_recharge_account);
		contextText = (TextView) findViewById(R.id.tv_context);
		shopButton = (Button) findViewById(R.id.btn_shop);
		orderButton = (Button) findViewById(R.id.btn_order);
		advertImage = (ImageView) findViewById(R.id.iv_advert);

	}

	@Override
	protected void initLayout() {
		leftLayout.setOnClickListener(this);
		leftTitle.setOnClickListener(this);
		shopButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		advertImage.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		leftTitle.setVisibility(View.VISIBLE);
		((ImageView)findViewById(R.id.left_image)).setImageResource(R.drawable.back_icon);
		resultHandler = new SuccessHandler(this);
		Intent intent = getIntent();
		String orderId = intent.getStringExtra("order_id");
		// Runs before initLayout, so the request is already under way when the click listeners are
		// set.
		handleAction(1, orderId, getComInfo().getCustomerId());

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_title:
			case R.id.left_layout:
				backPage();
				break;
			case R.id.iv_advert: //广告
				if (!TextUtils.isEmpty(redirectUrl)) {
					Intent intent = new Intent();
					intent.putExtra("GO_TO_URL", redirectUrl);
					intent.setClass(this, PublicWebShowMainActy.class);
					startActivity(intent);
				}
				break;
			case R.id.btn_shop:
				// The shop button only closes this page.
				finish();
				break;
			case R.id.btn_order:
				// TicketRecordAty is started only when isLogin() returns true.
				if (isLogin()) {
					startActivity("TicketRecordAty",new Intent(),true);
				}
				break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first, because initData writes to the views and starts the request
		// whose reply fills them.
		initViews();
		initData();
		initLayout();


	}

	@Override
	public void refresh(Object... params) {
		
	}

	
}
