/*
 * Shows one gift from a points store, lets the user pick a quantity and add it to the cart, and
 * offers a share sheet. initData reads the good id, order and page from the launching intent and
 * sends request 1. DetailHandler receives replies on message code 8000 and acts on their
 * requestType: request 1 fills the views and share fields, and request 2 records the cart
 * addition. handleAction builds every request and routes its reply to messageHandler, so the
 * handler must exist before the first request. The quantity lives in the inputNum text and is
 * copied into exchangeCount and countText only when adding.
 */
package com.welmenia.oilthankhd;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.view.ContextThemeWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.ActiveBean;
import com.welmenia.oilthankhd.bean.GoodBean;
import com.welmenia.oilthankhd.bean.share.gift.GiftDesBean;
import com.welmenia.oilthankhd.bean.share.gift.GiftInfoBean;
import com.welmenia.oilthankhd.bean.share.gift.ShareDesBean;
import com.welmenia.oilthankhd.fragment.ShoppingsCartFragment;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.page.PageMode;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.DensityUtils;
import com.welmenia.oilthankhd.tools.ImageLoader;
import com.welmenia.oilthankhd.tools.ThreadPoolManager;
import com.welmenia.oilthankhd.tools.WxShareHelper;
import com.frame.utils.DrawableUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 积分商店 详情
 */
public class DetailActy extends BaseActivity {

	private TextView leftTitle;
	private ImageView leftImage;
	private TextView centerTitle;
	private TextView rightTitle;
	private RelativeLayout leftLayout;
	private ImageView goodImage;
	private TextView goodNameView;
	private TextView goodPoints;
	private TextView postMark;
	private TextView limitPerDayCounts;
	private TextView goodDesc;
	private TextView consumptionPoints;
	private TextView increaseButton;
	private TextView inputNum;
	private TextView decreaseButton;
	private Button addButton;
	private TextView pointsLabel;
	/**
	 * Id taken from the launching intent; the detail and add-to-cart requests use it, while goodId
	 * holds the id echoed in the detail reply and is used for the share report.
	 */
	private String goodIdExtra = "";
	private String points;
	private String limitPerDay;
	private TextView oldPoints;
	private DetailHandler messageHandler;
	private String page;
	private String order;
	private String goodName;
	private String goodId;
	/**
	 * Starts at "0", so the add check below rejects adding until a detail reply supplies a
	 * positive limit.
	 */
	private String limitPerDayNum = "0";
	private String perCountInfo;
	private int exchangeCount;
	private LinearLayout addCartLayout;
	/**
	 * Last non-empty quantity text; it is sent as the new count in request 2 and stored as the
	 * cart entry's goodqty.
	 */
	private String countText = "";
	private String shareTitle;
	private String shareDesc;
	private String shareLink;
	private String shareImgUrl;
	private Dialog shareDialog;
	private ThreadPoolExecutor threadPool;
	/**
	 * Kept so that a dialog still showing from an earlier add is dismissed before a new one is
	 * built.
	 */
	AlertDialog confirmDialog = null;

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.activity_detail_acty, null);
	}

	/**
	 * setCompoundDrawables draws nothing unless bounds are set, so the icon is sized to a 20dp
	 * square and placed on the left side.
	 */
	private void applyIconDrawable(TextView target, int drawableRes) {
		Drawable drawable = DrawableUtils.getDrawable(this, drawableRes);
		int size = DensityUtils.dip2px(this, 20f);
		drawable.setBounds(0, 0, size, size);
		target.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	public void refresh(Object... params) {

	}

	/**
	 * Returns without reporting anything when WxShareHelper.checkWxInstalled is false; any
	 * exception is only printed. The flag picks the share target and is passed through unchanged.
	 */
	public void shareGift(final int flag) {
		try {
			if(!WxShareHelper.checkWxInstalled(DetailActy.this)) {
				return;
			}

			//商品id，商品名称，分享url
			LogUtils.log("0000", "礼品分享成功调用接口--参数: goodId = " + goodId+",goodName = "+goodName+",mShareUrl = "+shareLink);
			// Action 3 reports the share before it happens; its reply reaches DetailHandler but
			// matches neither handled requestType, so only the loading indicator is hidden.
			handleAction(3, goodId, goodName, shareLink);

			// shareWebpage runs on the shared executor rather than the UI thread, using the share
			// fields set by updateShare.
			Runnable run = new Runnable() {
				@Override
				public void run() {
					WxShareHelper.shareWebpage(DetailActy.this, shareLink, shareTitle, shareDesc, shareImgUrl, flag);
				}
			};

			threadPool.execute(run);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	protected void handleAction(int actionId, String... args) {
		// Without a network this returns before showLoading, so no indicator is shown and no reply
		// will arrive.
		if (NetworkUtils.getNetworkType(DetailActy.this) == 0) {
			return;
		}
		showLoading();

		mRequestDataSingleUitls = MessageDispatcher.clearPending();

		RequestTask requestTask = null;
		// Argument order per action: 1 takes the good id; 2 takes the good id, joined cart ids,
		// joined cart quantities and the new count; 3 takes the good id, name and share link.
		if (1 == actionId) {
			requestTask = RequestFactory.createRequestWithId(this, mShareFileUtils, args[0], R.string.giftdetail);
			requestTask.requestType = 1;
		} else if (2 == actionId) {
			requestTask = RequestFactory.createRequestWithFourParams(this, mShareFileUtils, args[0], args[1], args[2], args[3],
				R.string.giftadd);
			requestTask.requestType = 2;
		} else if (3 == actionId) {
			requestTask = RequestFactory.createRequestWithThreeParams(this, mShareFileUtils, args[0], args[1], args[2], R.string.giftSuccess);
			requestTask.requestType = 3;
		}
		requestTask.handler = messageHandler;

		mRequestDataSingleUitls.dispatch(requestTask);
	}

	private class DetailHandler extends Handler {
		private WeakReference<DetailActy> activityRef;

		public DetailHandler(DetailActy acty) {
			activityRef = new WeakReference<DetailActy>(acty);
		}

		@Override
		public void handleMessage(Message message) {
			final RequestTask task = (RequestTask)message.obj;
			// Only code 8000 is acted on, but hideLoading at the end runs for every message.
			switch (message.what) {

				case 8000:
					if(1 == task.requestType) {
						GiftInfoBean bean = (GiftInfoBean)task.result;
						if(bean != null) {
							// Response "0" fills the views; "11" clears the stored user fields and
							// application user data and opens LoginAty; anything else toasts the
							// result text and closes the screen, as there is nothing to show.
							if("0".equals(bean.getResponse())) {
								GiftDesBean result = bean.getGift();
								ShareDesBean share = bean.getShare();
								updateGoodInfo(result);
								updateShare(share);
							} else if("11".equals(bean.getResponse())) {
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
								MyApplication myapp = (MyApplication)getApplication();
								myapp.clearUserData();
								Intent intent = new Intent();
								startActivity("LoginAty",intent, false);
							}else {
								toastShow.show(bean.getResult());
								finish();

							}
						}
					} else if(2 == task.requestType) {
						ActiveBean activeBean = (ActiveBean)task.result;
						// On "0" the dialog is shown first, then the good is added to the
						// application cart list and the badge total is recomputed from every cart
						// entry.
						if ("0".equals(activeBean.response)) {
							try {
								showAddCartDialog();
								MyApplication myApp = (MyApplication)getApplication();
								GoodBean good = new GoodBean();
								good.cartgoodid = goodIdExtra;
								good.goodqty = countText;
								myApp.addCartGood(good);
								ArrayList<GoodBean> goodBeenList = myApp.getCartList();
								ShoppingsCartFragment fragemnt = ShoppingsCartFragment.addContent();
								// If no cart fragment is returned the badge is left as it is,
								// though the cart list was already updated.
								if(null == fragemnt) {
									return;
								}
								if (goodBeenList != null && goodBeenList.size() > 0) {
									int totalCount = 0;
									for (int j = 0; j < goodBeenList.size(); j++) {
										GoodBean goodBean = goodBeenList.get(j);
										// Sums quantities across entries, e.g. goodqty "2" and "3"
										// give a badge of 5; a non-numeric goodqty throws and is
										// caught below.
										totalCount += Integer.parseInt(goodBean.goodqty);
									}
									fragemnt.updateBadge(true, totalCount);
								} else {
									fragemnt.updateBadge(false, 0);
								}
							}catch(Exception e) {
								e.printStackTrace();
							}

						} else if ("11".equals(activeBean.response)) { // 未登录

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

							MyApplication myapp = (MyApplication)getApplication();
							myapp.clearUserData();
							Intent intent = new Intent();
							startActivity("LoginAty",intent, false);

						} else {
							toastShow.show(activeBean.result);
						}


					}
					break;
				default:
					break;
			}

			hideLoading();
		}
	}

	/**
	 * With a discount rate present and not the text "1", the current points stay as sent and the
	 * struck-through old price is points divided by rate, truncated: points "80" with rate "0.8"
	 * give 100. Rate "1" hides the old price but keeps its space (INVISIBLE); the comparison is
	 * textual, so "1.0" shows an old price equal to the current one.
	 */
	protected void updateGoodInfo(GiftDesBean result) {
		if(result != null) {
			ImageLoader.getInstance().loadWithError(MyApplication.getContext(), result.getGoodimgurl(), goodImage, R.drawable.rr_side);
			goodName = result.getGoodname();
			goodId = result.getGoodid();
			goodNameView.setText(goodName);
			points = result.getGoodpoints();
			String ratePoints = result.getDiscountRate();
			if(!TextUtils.isEmpty(points)) {
				Float oldb = Float.parseFloat(points);
				if(!TextUtils.isEmpty(ratePoints)) {
					Float rate = Float.parseFloat(ratePoints);
					if(!TextUtils.equals("1",ratePoints)) {
						pointsLabel.setText("现积分：");
						oldPoints.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						oldPoints.setVisibility(View.VISIBLE);
						int rpoints = (int) (oldb / rate);
						oldPoints.setText("积分：" + rpoints);
					}else {
						pointsLabel.setText("积分：");
						oldPoints.setVisibility(View.INVISIBLE);
					}
				}
			}
			goodPoints.setText(points);
			limitPerDay = result.getLimitperdaycounts();
			limitPerDayCounts.setText(limitPerDay);
			postMark.setText(result.getMark());
			goodDesc.setText(result.getGooddesc());
			// These two values drive the daily-limit check when the add button is pressed.
			limitPerDayNum = result.getLimitPerDayNum();
			perCountInfo = result.getPerCountInfo();
			consumptionPoints.setText(result.getGoodpoints());
		}
	}

	private void updateShare(ShareDesBean share) {

		// Share is enabled only for status "1"; otherwise the button is hidden and the share
		// fields keep whatever they held before.
		if(share != null && TextUtils.equals("1", share.getStatus())) {
			rightTitle.setVisibility(View.VISIBLE);
			shareDesc = share.getDesc();
			shareTitle = share.getTitle();
			shareImgUrl = share.getImgUrl();
			shareLink = share.getLink();
		} else {
			rightTitle.setVisibility(View.GONE);
		}
	}

	@SuppressLint("RestrictedApi")
	private void showAddCartDialog() {

		// Both buttons below finish the activity; the positive one first stores the cart tab
		// layout id under "fragmentFlag".
		if(confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}

		confirmDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.Theme_AppCompat_Light_Dialog))
				.setTitle("成功添加购物车")
				.setPositiveButton("去购物车", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 显示购物车
						mShareFileUtils.putInt("fragmentFlag", R.id.tab_shopping_cart_layout);
						finish();
					}
				})
				.setNegativeButton("继续挑选", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						finish();
					}
				})
				.create();
		confirmDialog.show();
	}

	@Override
	protected void initLayout() {
		leftTitle = (TextView) findViewById(R.id.left_title);
		leftImage = (ImageView) findViewById(R.id.left_image);
		centerTitle = (TextView) findViewById(R.id.center_title);
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		rightTitle = (TextView) findViewById(R.id.right_title);
		goodImage = (ImageView) findViewById(R.id.img_detail);
		goodNameView = (TextView) findViewById(R.id.txt_name);
		pointsLabel = (TextView) findViewById(R.id.tv_new);
		oldPoints = (TextView) findViewById(R.id.tv_old);
		goodPoints = (TextView) findViewById(R.id.txt_goodpoints);
		postMark = (TextView) findViewById(R.id.txt_postmark);
		limitPerDayCounts = (TextView) findViewById(R.id.txt_limitperdaycounts);
		goodDesc = (TextView) findViewById(R.id.txt_gooddesc);
		consumptionPoints = (TextView) findViewById(R.id.txt_consumption_points);
		increaseButton = (TextView) findViewById(R.id.txt_increase);
		inputNum = (TextView) findViewById(R.id.input_num);
		decreaseButton = (TextView) findViewById(R.id.txt_decrease);
		addButton = (Button) findViewById(R.id.btn_add);
		addCartLayout = (LinearLayout) findViewById(R.id.ll_add_car);
	}

	@Override
	protected void initViews() {
		addButton.setOnClickListener(this);
		increaseButton.setOnClickListener(this);
		decreaseButton.setOnClickListener(this);
		leftLayout.setOnClickListener(this);
		rightTitle.setOnClickListener(this);
	}

	/****
	 * 展示分享底部弹出框
	 */

	private void showShareDialog(){

		// The dialog object is created once and reused, but its content view is inflated and its
		// listeners bound again on each call.
		if(null == shareDialog) {
			LogUtils.log("0000", "初始化分享弹出框");
			shareDialog = new Dialog(this, R.style.dialog_bottom_full);
			shareDialog.setCanceledOnTouchOutside(true);
			shareDialog.setCancelable(true);
		}

		Window window = shareDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_animation);
		View contentView = View.inflate(this, R.layout.lay_share, null);

		contentView.findViewById(R.id.tv_friend).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The friend and moment buttons differ only in the flag passed to
						// shareGift, and each dismisses the dialog after starting the share.
						shareGift(WxShareHelper.wxInitFlag);
						if(null != shareDialog && shareDialog.isShowing()) {
							shareDialog.dismiss();
						}
					}
				}
		);

		contentView.findViewById(R.id.tv_moment).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareGift(WxShareHelper.defaultFlag);
						if(null != shareDialog && shareDialog.isShowing()) {
							shareDialog.dismiss();
						}
					}
				}
		);

		contentView.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(null != shareDialog && shareDialog.isShowing()) {
							shareDialog.dismiss();
						}
					}
				}
		);

		window.setContentView(contentView);
		// Applied after setting content so the bottom sheet spans the full width and wraps its
		// height.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		shareDialog.show();
	}

	@Override
	protected void initData() {

		// Created before handleAction(1) because each request is handed this handler for its
		// reply.
		messageHandler = new DetailHandler(this);
		threadPool = ThreadPoolManager.getExecutor();

		leftImage.setImageResource(R.drawable.back_icon);
		applyIconDrawable(rightTitle, R.drawable.share_icon);
		leftTitle.setVisibility(View.VISIBLE);
		// The share button stays hidden until updateShare sees an enabled share block.
		rightTitle.setVisibility(View.GONE);
		centerTitle.setText("礼品详情");
		// 商品id
		goodIdExtra = (String)getIntent().getStringExtra("goodid");
		// 订单号
		order = (String)getIntent().getStringExtra("order");
		// 页面标示
		page = (String)getIntent().getStringExtra("page");

		handleAction(1, goodIdExtra);

		// PageMode is changed only when both extras are non-empty; otherwise it keeps its prior
		// values.
		if (!TextUtils.isEmpty(order) && !TextUtils.isEmpty(page)) {
			PageMode.mode = 2;
			PageMode.order = order;
			PageMode.page = page;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		String inputNumText = "";
		switch (v.getId()) {
			case R.id.btn_add:
				// A user who is not logged in is sent to LoginAty with an empty intent.
				if (isLogin()) {
					try {
						inputNumText = inputNum.getText().toString();
						if (!TextUtils.isEmpty(inputNumText)) {
							exchangeCount = Integer.parseInt(inputNumText);
							countText = inputNumText;
						}
						// Empty points means no detail reply has filled the views yet, so the
						// press sends nothing.
						if (!TextUtils.isEmpty(points)) {

							// A limit of zero or less shows perCountInfo instead of sending; a
							// non-numeric limit throws and is caught below.
							if(Integer.parseInt(limitPerDayNum) <= 0) {
								toastShow.show(perCountInfo);
								return;
							}

							MyApplication myApp = (MyApplication)getApplication();
							if (myApp.getCartList() != null && myApp.getCartList().size() > 0) {

								// Existing cart ids and quantities are joined with "_" in list
								// order, e.g. entries A with 2 and B with 1 give "A_B" and "2_1";
								// one entry is sent as is, and an empty cart sends empty strings.
								StringBuffer stringBuffer = new StringBuffer();
								StringBuffer stringCountBuffer = new StringBuffer();
								if (1 == myApp.getCartList().size()) {
									handleAction(2, goodIdExtra, stringBuffer.append(myApp.getCartList().get(0).cartgoodid)
											.toString(), stringCountBuffer.append(myApp.getCartList().get(0).goodqty).toString(), countText);
								} else if (myApp.getCartList().size() > 1) {
									for (GoodBean item : myApp.getCartList()) {
										stringBuffer.append(item.cartgoodid).append("_");
										stringCountBuffer.append(item.goodqty).append("_");
									}
									String cartgoodid;
									String goodqty;
									// Drops the trailing "_" left by the loop.
									cartgoodid = stringBuffer.substring(0, stringBuffer.length() - 1);
									goodqty = stringCountBuffer.substring(0, stringCountBuffer.length() - 1);
									handleAction(2, goodIdExtra, cartgoodid, goodqty, countText);
								}
							} else {
								handleAction(2, goodIdExtra, "", "", countText);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					startActivity("LoginAty", intent, false);
				}

				break;
			case R.id.right_title:
				showShareDialog();

				break;
			case R.id.left_layout:
				backPage();

				break;
			// Increase has no upper bound here; decrease stops at 1 with a toast, and empty text
			// leaves the count unchanged.
			case R.id.txt_increase:
				inputNumText = inputNum.getText().toString();
				if (TextUtils.isEmpty(inputNumText)) {
					break;
				}
				exchangeCount = Integer.parseInt(inputNumText);
				exchangeCount++;
				inputNum.setText(exchangeCount + "");
				break;
			case R.id.txt_decrease:
				inputNumText = inputNum.getText().toString();
				if (TextUtils.isEmpty(inputNumText)) {
					break;
				}
				exchangeCount = Integer.parseInt(inputNumText);
				if (exchangeCount == 1) {
					toastShow.show("最少兑换数为1个");
					break;
				}
				exchangeCount--;
				inputNum.setText(exchangeCount + "");
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initLayout must run first because initData and initViews use the views it looks up.
		initLayout();
		initData();
		initViews();
	}
}
