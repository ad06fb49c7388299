/*
 * Shows whether the customer's card number has changed and lets them confirm the change. On
 * creation both result layouts are hidden and request type 1 is sent with the sign and customerId
 * from getComInfo. A status of "0" fills the description and shows either the old and new number
 * layout (cardFlag "1") or the no-change layout. The change button opens a non-cancelable dialog
 * whose confirm button sends request type 2 and closes it; a response of "0" then switches to the
 * no-change layout. Unlike the cancellation screens, success here is "0", read from getStatus for
 * the lookup and from the response field for the change.
 */
package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.ActiveBean;
import com.welmenia.oilthankhd.bean.ComInfoBean;
import com.welmenia.oilthankhd.bean.user.ModifyCardIdBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;

/**
 * 更换卡号页面
 */
public class ChangeCardNumberActy extends BaseActivity {
	private LinearLayout changeNumLayout;
	private LinearLayout noChangeLayout;
	private TextView oldNumText;
	private TextView newNumText;
	private TextView changeCardButton;
	private TextView leftTitle;
	private RelativeLayout leftLayout;
	private TextView centerTitle;
	private ImageView leftImage;
	private TextView descText;

	/**
	 * Created in initData just before the first request, which is why initData runs after
	 * initLayout and initViews.
	 */
	private ChangeCardResultHandler handler;

	private class ChangeCardResultHandler extends Handler {
		//持有弱引用
		private WeakReference<ChangeCardNumberActy> activityRef;

		public ChangeCardResultHandler(ChangeCardNumberActy activity) {
			activityRef = new WeakReference<ChangeCardNumberActy>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RequestTask requestTask = (RequestTask) msg.obj;
			switch (msg.what) {
				case 8000:
					switch (requestTask.requestType) {
						case 1://获取变更卡号信息
							ModifyCardIdBean modifyCardIdBean = (ModifyCardIdBean) requestTask.result;
							// Status "0" is success. Anything else toasts the server's msg and
							// leaves both layouts hidden.
							if ("0".equals(modifyCardIdBean.getStatus())) {
								descText.setText(modifyCardIdBean.getDes());
								// Only cardFlag "1" shows the old and new numbers. Null, empty or
								// any other value shows the no-change layout; for example,
								// cardFlag "0" hides ll_change_num.
								if(!TextUtils.isEmpty(modifyCardIdBean.getCardFlag()) && "1".equals(modifyCardIdBean.getCardFlag())){
									//展示变更
									changeNumLayout.setVisibility(View.VISIBLE);
									noChangeLayout.setVisibility(View.GONE);
									oldNumText.setText(modifyCardIdBean.getOldCardId());
									newNumText.setText(modifyCardIdBean.getNewCardId());
								}else{
									//展示未变更
									changeNumLayout.setVisibility(View.GONE);
									noChangeLayout.setVisibility(View.VISIBLE);
								}
							} else {
								ToastUtils.showToast(ChangeCardNumberActy.this, modifyCardIdBean.getMsg());
							}
							break;
						case 2://变更卡号
							ActiveBean activeBean = (ActiveBean) requestTask.result;
							// A response of "0" means the change went through, so the screen
							// switches to the no-change layout. Otherwise the result text is
							// toasted and the whole bean is logged at debug level.
							if ("0".equals(activeBean.response)) {
								noChangeLayout.setVisibility(View.VISIBLE);
								changeNumLayout.setVisibility(View.GONE);
							} else {
								ToastUtils.showToast(ChangeCardNumberActy.this, activeBean.result);
								LogUtils.debug("0000", activeBean.toString());
							}
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
			// Every message ends the loading started in handleAction, failures included.
			hideLoading();
		}
	}

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.change_card_number_acty,
				null);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initLayout();
		// setFullScreen runs after the views are found. initData comes last because it sends the
		// first request, which needs the handler it creates.
		setFullScreen();
		initViews();
		initData();
	}

	@Override
	protected void initLayout() {
		leftTitle = (TextView) findViewById(R.id.left_title);
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		leftImage = (ImageView) findViewById(R.id.left_image);
		centerTitle = (TextView) findViewById(R.id.center_title);
		changeNumLayout = (LinearLayout) findViewById(R.id.ll_change_num);
		oldNumText = (TextView) findViewById(R.id.tv_old_num);
		newNumText = (TextView) findViewById(R.id.tv_new_num);
		changeCardButton = (TextView) findViewById(R.id.change_card);
		noChangeLayout = (LinearLayout) findViewById(R.id.ll_change_no);
		descText = (TextView) findViewById(R.id.tv_modify_card_desc);
	}

	@Override
	protected void initViews() {
		leftLayout.setOnClickListener(this);
		changeCardButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		leftTitle.setVisibility(View.VISIBLE);
		centerTitle.setText("卡号变更");
		leftImage.setImageResource(R.drawable.back_icon);
		// Both panels start hidden, so neither shows until the lookup reply arrives.
		changeNumLayout.setVisibility(View.GONE);
		noChangeLayout.setVisibility(View.GONE);
		handler = new ChangeCardResultHandler(this);
        ComInfoBean comInfoBean = getComInfo();
        // Sign goes first and customerId second, matching params[0] and params[1] in handleAction.
        handleAction(1, comInfoBean.getSign(), comInfoBean.getCustomerId());
	}

	@Override
	public void refresh(Object... params) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_layout:
				//退出
				finish();
				break;
			case R.id.change_card:
				showUpdateDialog();
				break;
			default:
				break;
		}

	}

	@Override
	protected void handleAction(int what, String... params) {

		// Without a network (type 0) nothing is sent and no loading is shown, so both layouts stay
		// hidden.
		if (NetworkUtils.getNetworkType(this) == 0) {
			return;
		}
		showLoading();
		mRequestDataSingleUitls = MessageDispatcher.clearPending();
		RequestTask requestTask = null;
		switch (what) {
			case 1:
				requestTask = RequestFactory.createRequestWithTwoParams(this, mShareFileUtils, params[0], params[1], R.string.find_modify_card);
				requestTask.requestType = 1;
				break;
			case 2:
				// The change request takes no caller parameters. It is built from mShareFileUtils
				// and the endpoint resource alone, which is why handleAction(2) is called without
				// params.
				requestTask = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.updateloginid);
				requestTask.requestType = 2;
				break;
			default:
				break;
		}
		requestTask.handler = handler;
		mRequestDataSingleUitls.addRequest(requestTask);

	}

	/**
	 * 更新dialog
	 */
	private void showUpdateDialog() {
		final AlertDialog dialog;
		View view = View.inflate(this, R.layout.update_card_dialog, null);
		TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tvStart = (TextView) view.findViewById(R.id.tv_update);
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(view);
		dialog = builder.create();

		// Outside touches and Back cannot close the dialog; only the cancel or update button can.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		dialog.show();

		tvCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		tvStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request is queued before the dialog is dismissed. The layout switch happens
				// later, in the handler, when the reply arrives.
				handleAction(2);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

	}

}
