/*
 * Runs a screen where a logged-in user trades fuel points for lottery chances, above an
 * auto-rotating image banner. onResume fires two requests through handleAction: the lottery
 * summary (action 1) and the banner images (action 3). A later exchange (action 2) is confirmed in
 * a dialog. Every reply comes back to requestHandler, which casts the result by requestType and
 * fills the texts, rebuilds the banner, or clears the stored login on response "11". A background
 * thread advances the shared currentIndex and posts it to autoScrollHandler, which moves the
 * banner on the UI thread. onPageSelected writes the index back and updates the indicator dots.
 */
package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.adapter.CycleViewPager;
import com.welmenia.oilthankhd.bean.ActiveBean;
import com.welmenia.oilthankhd.bean.LotteryBean;
import com.welmenia.oilthankhd.bean.LotteryBeanInfo;
import com.welmenia.oilthankhd.bean.MessLuckyBean;
import com.welmenia.oilthankhd.bean.MessageBean;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.fragment.adapter.LotterViewPagerAdapter;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LotteryAty extends BaseActivity implements ViewPager.OnPageChangeListener {
	private LinearLayout cartNavigation;
	private TextView leftTitle;
	private RelativeLayout leftLayout;
	private TextView centerTitle;
	private TextView rightTitle;
	private LinearLayout rightLayout;
	private TextView nameText;
	private TextView balanceText;
	private TextView contentText;
	private EditText countEdit;
	private LinearLayout delImage;
	private LinearLayout addImage;
	private Button loginButton;
	private TextView integralText;
	// 滚动区域
	private ViewGroup pointGroup;
	/**
	 * One dot per banner image, rebuilt by initPoints; autoScrollStep uses its length as the
	 * wrap-around bound.
	 */
	private ImageView[] pointViews;
	private ImageView pointView;
	private LayoutInflater layoutInflater;
	private CycleViewPager banner;
	private LotterViewPagerAdapter pagerAdapter;
	private LinearLayout addDeleteLayout;

	// 数据
	private LotteryBeanInfo lotteryInfo;
	private MessageBean messageBean;
	private MessLuckyBean luckyBean;
	/**
	 * Shared by the count field, the add/remove buttons and the confirm dialog, which sends it as
	 * the exchange amount.
	 */
	private int exchangeCount;

	AlertDialog.Builder errorDialogBuilder;
	private AlertDialog.Builder exchangeDialogBuilder;
	/**
	 * Starts true and nothing here sets it false, so the scroll thread runs its step on every
	 * pass.
	 */
	private boolean running = true;
	private Thread autoScrollThread;


	@Override
	protected View getContentView() {
		// Inflated with no parent; the base class uses the returned view as the screen content.
		return  getLayoutInflater().inflate(R.layout.lottery, null);
	}

	@Override
	protected void handleAction(int actionId, String... param) {
		
		// With no network type the method returns before showLoading, so no spinner is left
		// showing and nothing is sent.
		if (NetworkUtils.getNetworkType(this) == 0) {
			return;
		}
		showLoading();
		// The dispatcher returned by clearPending is stored in the inherited field and then used
		// to dispatch this request.
		mRequestDataSingleUitls = MessageDispatcher.clearPending();

		RequestTask requestTask = null;
		if (1 == actionId) {
			requestTask = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.luckyindex);
			// The requestType is what requestHandler switches on to cast requestTask.result to the right
			// bean.
			requestTask.requestType = 1;

		} else if (2 == actionId) {

			// param[0] is the good id and param[1] the count as text, as passed from the exchange
			// dialog.
			requestTask = RequestFactory.createRequestWithTwoParams(this, mShareFileUtils, param[0], param[1], R.string.luckybuy);
			requestTask.requestType= 2;
		} else if(3 == actionId){

			// param[0] is the id string; onResume passes "lucky".
			requestTask = RequestFactory.createRequestWithId(this, mShareFileUtils, param[0], R.string.getmobilepic);
			requestTask.requestType= 3;
		}
		// Replies come back to requestHandler, which reads requestType to pick the bean type.
		requestTask.handler = requestHandler;
		mRequestDataSingleUitls.dispatch(requestTask);

	}
	@Override
	protected void initLayout() {
		cartNavigation = (LinearLayout) findViewById(R.id.cart_navigation);
		leftTitle = (TextView) findViewById(R.id.left_title);
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		centerTitle = (TextView) findViewById(R.id.center_title);
		rightTitle = (TextView) findViewById(R.id.right_title);
		rightLayout = (LinearLayout) findViewById(R.id.right_layout);

		nameText = (TextView) findViewById(R.id.txt_name);
		balanceText = (TextView) findViewById(R.id.txt_balence);
		contentText = (TextView) findViewById(R.id.txt_content);
		delImage = (LinearLayout) findViewById(R.id.img_del);
		addDeleteLayout = (LinearLayout) findViewById(R.id.show_add_dele);
		countEdit = (EditText) findViewById(R.id.edit_count);
		addImage = (LinearLayout) findViewById(R.id.img_add);
		loginButton = (Button) findViewById(R.id.btn_login);
		integralText = (TextView) findViewById(R.id.show_integral);

		pointGroup = (ViewGroup) findViewById(R.id.circle_point_group);
		banner = (CycleViewPager) findViewById(R.id.banner);
	}
	@Override
	protected void initViews() {

		leftLayout.setOnClickListener(this);
		delImage.setOnClickListener(this);
		addImage.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		rightLayout.setOnClickListener(this);

		banner.setOnPageChangeListener(this);
		countEdit.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false, so the EditText still handles the touch after the cursor is made
				// visible.
				countEdit.setCursorVisible(true);
				return false;
			}
		});
	}
	@Override
	protected void initData() {
		leftTitle.setVisibility(View.VISIBLE);
		ImageView imageBack =(ImageView)findViewById(R.id.left_image);
		imageBack.setImageResource(R.drawable.back_icon);
		centerTitle.setText(getString(R.string.convert));
		// Adds the underline flag to the rule link's paint without replacing its other flags.
		rightTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		rightTitle.setText("抽奖规则");
		refreshLoginView();
	}

	/**
	 * Builds one 10×10 pixel dot per entry in imageViews, each with a 10 pixel left margin. The
	 * first dot starts focused to match the banner's starting page.
	 */
	private void initPoints() {
		pointGroup.removeAllViews();
		pointViews = new ImageView[imageViews.size()];
		for (int i = 0; i < imageViews.size(); i++) {
			pointView = new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					10, 10);
			layoutParams.setMargins(10, 0, 0, 0);
			pointView.setLayoutParams(layoutParams);
			pointViews[i] = pointView;
			if (i == 0) {
				pointViews[i]
						.setBackgroundResource(R.drawable.point_focused);
			} else {
				pointViews[i]
						.setBackgroundResource(R.drawable.point_unfocused);
			}
			pointGroup.addView(pointViews[i]);
		}
	}

	private void startAutoScroll() {
		// Interrupting the old thread first means a second call, such as another banner reply,
		// leaves only one loop advancing currentIndex.
		if (autoScrollThread != null) {
			autoScrollThread.interrupt();
		}
		autoScrollThread = new Thread( new Runnable() {
			public void run() {
				// This loop runs until the thread is interrupted, which happens when a new scroll
				// thread replaces it or the activity is destroyed; running only skips the step and
				// is never set false here, so the thread spins while it is false.
				while(!Thread.currentThread().isInterrupted()){
					if(running) {
						autoScrollStep();
						autoScrollHandler.sendEmptyMessage(currentIndex.get());
					}
				}
			}
		});
		autoScrollThread.start();
	}
	private void autoScrollStep() {
		currentIndex.incrementAndGet();
		// Wraps past the last dot. With 3 dots, index 2 becomes 3 and then 3 − 3 = 0.
		if (currentIndex.get() > pointViews.length - 1) {
			currentIndex.getAndAdd(-pointViews.length);
		}

		try {
			// The pause between steps comes from the stored "refreshTime" value, 5000 ms by
			// default.
			Thread.sleep(mShareFileUtils.getInt(
					"refreshTime", 5000));
		} catch (InterruptedException e) {
			// sleep clears the interrupt flag when it throws, so it is set again here to let the
			// loop condition see it and stop.
			Thread.currentThread().interrupt();
		}
	}
	/**
	 * Created on the main thread, so handleMessage runs there and may touch the banner. msg.what
	 * carries the dot index.
	 */
	private final Handler autoScrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtils.debug("", "="+"总数"+(msg.what + 1));
			// Banner pages sit one ahead of dot indices, so dot 0 is page 1; onPageSelected
			// subtracts the same 1.
			banner.setCurrentItem(msg.what + 1);
			super.handleMessage(msg);
		}

	};

	/**
	 * Marks only the dot at what as focused and all others as unfocused; what must be within
	 * pointViews.
	 */
	private void selectPoint(int what) {
		for (int i = 0; i < pointViews.length; i++) {
			pointViews[what]
					.setBackgroundResource(R.drawable.point_focused);
			if (what != i) {
				pointViews[i]
						.setBackgroundResource(R.drawable.point_unfocused);
			}
		}
	}

	private void refreshLoginView() {
		// Logged-in users see the count controls and the next-step label. Others get the login
		// label, which opens the login screen.
		if (isLogin()) {
			addDeleteLayout.setVisibility(View.VISIBLE);
			loginButton.setText(getResources().getString(R.string.reset_pwd_next));
		} else {
			addDeleteLayout.setVisibility(View.GONE);
			loginButton.setText(getResources().getString(R.string.login));
		}
	}	

	/**
	 * Banner image views, refilled on each successful type-3 reply and handed to the pager
	 * adapter.
	 */
	List<ImageView> imageViews = new ArrayList<ImageView>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			backPage();
			break;
		case R.id.right_layout:
			AnalyticsUtils.onEvent(this, String.valueOf(1302));
			
			Intent intent = new Intent();
			intent.putExtra("context", getString(R.string.lottery_rule));
			intent.setClass(this, ShowRuleAty.class);
			startActivity(intent);
			// Passing 0 for both animations opens the rule screen with no transition.
			this.overridePendingTransition(0, 0);
			break;
		case R.id.btn_login:
			AnalyticsUtils.onEvent(this, String.valueOf(1301));
			if (isLogin()) {
				// Input longer than 10 characters is rejected before parseInt, since it could
				// exceed int range. Input that still fails to parse, for example 9999999999, is
				// rejected the same way.
				String exchange = countEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(exchange)) {
					String exChange = countEdit.getText().toString().trim();
					if (exChange.length() > 10) {
						toastShow.show("您输入的兑换数量过大，请重新输入");
						countEdit.setText("");
						countEdit.requestFocus();
						return;
					}
					try {
						exchangeCount = Integer.parseInt(exChange);
					} catch (NumberFormatException e) {
						toastShow.show("您输入的兑换数量过大，请重新输入");
						countEdit.setText("");
						countEdit.requestFocus();
						return;
					}
					// A negative count such as "-5" parses but goes to the toast branch. Zero
					// still opens the dialog, with a prompt message instead of a count.
					if (exchangeCount >= 0) {

						exchangeDialogBuilder = new AlertDialog.Builder(
								LotteryAty.this);
						if(exchangeCount!=0){
							exchange = "你将兑换" + exchangeCount + "次抽奖机会";
						}else{
							exchange="请输入兑换的抽奖机会";
						}
						exchangeDialogBuilder
								.setTitle(
										getString(R.string.tip))
								.setMessage(exchange)
								.setNegativeButton(
										getString(R.string.sure),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The "sure" text sits on the negative button, and
												// this listener sends the exchange. Nothing is sent
												// until the lottery summary has filled lotteryInfo.
												dialog.cancel();
												if (lotteryInfo != null) {
													String goodId = lotteryInfo.goodid;
													handleAction(
															2,
															goodId, exchangeCount + "");
												}
											}
										})
								.setPositiveButton(
										getString(R.string.cancel),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										}).show();
					} else {
						ToastUtils.showToast(LotteryAty.this,
								"请输入兑换数量");
					}
				} else {
					toastShow.show("请输入兑换的抽奖机会");
				}

			} else {
				startActivity("LoginAty", new Intent(), true);
			}
			return;
		case R.id.img_del:
			String delString=countEdit.getText().toString();
			// Empty text counts as 0. The value drops by one and is clamped to 1, so "1" or empty
			// both become 1 with a toast.
			exchangeCount =Integer.parseInt((delString==null||"".equals(delString))?"0":delString);
			exchangeCount--;
			if (exchangeCount < 1) {
				exchangeCount = 1;
				toastShow.show("您输入的兑换数量至少为1");
			}
			countEdit.setText(exchangeCount+"");
			countEdit.invalidate();
			return;
		case R.id.img_add:
			String countString=countEdit.getText().toString();
			// Empty text counts as 0, so the first tap on an empty field gives 1.
			exchangeCount =Integer.parseInt((countString==null||"".equals(countString))?"0":countString);
			exchangeCount++;
			countEdit.setText(exchangeCount + "");
			countEdit.invalidate();
			return;

		default:
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The window's soft-input mode is set before any views are looked up.
		this.getWindow().setSoftInputMode(32);


		// initLayout must run first, since initData and initViews use the views it finds.
		// initViews then attaches the listeners.
		initLayout();
		initData();
		initViews();

	}

	/**
	 * Reads the RequestTask from msg.obj. On what 8000 the result is cast by requestType; 8002
	 * shows the timeout dialog. Paths that break, rather than return, reach the hideLoading at the
	 * end.
	 */
	Handler requestHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			RequestTask requestTask = (RequestTask) msg.obj;
			switch (msg.what) {

			case 8000:
				switch (requestTask.requestType) {
				case 1:
					LotteryBean lotteryBean = (LotteryBean) requestTask.result;
					if (lotteryBean != null) {
						String response = lotteryBean.response;
						// Response "0" fills the texts from info. "11" wipes the stored account
						// fields and app user data, then opens login and finishes this screen. Any
						// other code shows the server's result text in a dialog.
						if ("0".equals(response)) {
							lotteryInfo = lotteryBean.info;
							if (lotteryInfo != null) {
								integralText.setText(lotteryInfo.balance);
								nameText.setText("欢迎您!"+lotteryInfo.realname);
								balanceText.setText(Html.fromHtml("您有"
										+ "<font color='#ff0000'>"
										+ lotteryInfo.balance + "</font> 可用于幸运抽奖"));
								contentText
										.setText("只需" + lotteryInfo.goodpoints
												+ "个加油积分即可兑换一次抽奖机会\n"
												+ lotteryInfo.gooddesc);
							}
						} else if ("11".equals(response)) {
							mShareFileUtils.putString("balance", "");
							mShareFileUtils.putString("cardid", "");
							mShareFileUtils.putString("codeid", "");
							mShareFileUtils.putString("customerid", "");
							mShareFileUtils.putString("grade", "");
							mShareFileUtils.putString("lasttime",
									"");
							mShareFileUtils.putString("loginname", "");
							mShareFileUtils.putString("name", "");
							mShareFileUtils.putString("xnuid_data", "");
							mShareFileUtils.putString("settingid_data", "");
							MyApplication appcation = (MyApplication) getApplication();
							appcation.clearUserData();
							Intent intent = new Intent();
							startActivity("LoginAty", intent, false);
							finish();
						} else {
							errorDialogBuilder = new AlertDialog.Builder(
									LotteryAty.this);
							errorDialogBuilder
									.setMessage(lotteryBean.result)
									.setPositiveButton(
											getString(R.string.sure), null)
									.show();
						}
					}
					// Called even when the bean is null, so the spinner never stays up after a
					// summary reply.
					hideLoading();
					return;
				case 2:
					ActiveBean activeBean = (ActiveBean) requestTask.result;
					String response = activeBean.response;
					if ("0".equals(response)) {
						// A successful exchange reissues the summary request so the balance shown
						// reflects the points spent.
						handleAction(
								1,"");
						
						toastShow.show("恭喜您，兑换抽奖机会成功");
						hideLoading();
						return;
					} else if ("11".equals(response)) {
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
						MyApplication appcation = (MyApplication) getApplication();
						appcation.clearUserData();
						Intent intent = new Intent();
						startActivity("LoginAty", intent, false);
					} else {
						errorDialogBuilder = new AlertDialog.Builder(
								LotteryAty.this);
						errorDialogBuilder
								.setMessage(activeBean.result)
								.setPositiveButton(getString(R.string.sure),
										null).show();
					}
					break;
				case 3:
					MessageBean messageBean1 = (MessageBean) requestTask.result;
					String chargeResponse = messageBean1.response;
					if ("0".equals(chargeResponse)) {
						try {
						messageBean = messageBean1;
						luckyBean=messageBean.luckyInfo;
						}catch (Exception e){
						    e.printStackTrace();
						}
						layoutInflater = LayoutInflater.from(LotteryAty.this);
						// Image views are rebuilt on every type-3 response, which onResume
						// triggers each time. Each call also restarts the auto-scroll thread.
						imageViews.clear();
						ImageView imageView;
						// One FIT_XY image view per info entry, with its position in the list as
						// the view id.
						for (int i = 0; i < messageBean.info.size(); i++) {
							imageView = new ImageView(LotteryAty.this);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageView.setId(i);
							imageViews.add(imageView);
						}
						// Dots and the scroll thread are set up before the adapter, so a scroll
						// step can post an index before the banner has pages.
						initPoints();
						startAutoScroll();
						pagerAdapter = new LotterViewPagerAdapter(
								LotteryAty.this, imageViews, messageBean.info);
						// With an empty list the old adapter stays in place, while imageViews and
						// the dots are already cleared.
						if (messageBean.info.size() > 0) {
							banner.setAdapter(pagerAdapter);
						}
						hideLoading();
						return;
					} else if ("11".equals(chargeResponse)) {
						mShareFileUtils.putString("balance", "");
						mShareFileUtils.putString("cardid", "");
						mShareFileUtils.putString("codeid", "");
						mShareFileUtils.putString("customerid", "");
						mShareFileUtils.putString("grade", "");
						mShareFileUtils.putString("lasttime",
								"");
						mShareFileUtils.putString("loginname", "");
						mShareFileUtils.putString("name", "");
						mShareFileUtils.putString("xnuid_data", "");
						mShareFileUtils.putString("settingid_data", "");
						MyApplication appcation = (MyApplication) getApplication();
						appcation.clearUserData();
						Intent intent = new Intent();
						startActivity("LoginAty", intent, false);
					} else {
						errorDialogBuilder = new AlertDialog.Builder(
								LotteryAty.this);
						errorDialogBuilder
								.setMessage(messageBean1.result)
								.setPositiveButton(getString(R.string.sure),
										null).show();
					}
					break;
				default:
					hideLoading();
					return;
				}
				break;
			case 8002:
				//超时处理
				timeOutDialog();
				break;
			}
			hideLoading();
		};
	};
	/**
	 * Written by the scroll thread and by onPageSelected on the UI thread, hence atomic.
	 */
	private AtomicInteger currentIndex=new AtomicInteger(0);

	@Override
	public void onPageScrollStateChanged(int state) {
		
		return;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		return;
	}

	@Override
	public void onPageSelected(int what) {
		// Page 0 is skipped. Other pages map back to dots by subtracting 1, modulo the image
		// count: with 3 images, page 3 gives dot 2 and page 4 gives dot 0.
		if (what == 0) {
			return;
		}
		try {
			currentIndex.getAndSet((what - 1)% messageBean.info.size());
			selectPoint((what - 1)% messageBean.info.size());
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	@Override
	protected void onResume(){
		// Both requests run on every resume, so returning from login or the rule screen refreshes
		// the balance and rebuilds the banner.
		handleAction(1, "");
		handleAction(3, "lucky");
		if(isLogin()){
			cartNavigation.setVisibility(View.VISIBLE);
		}else{
			cartNavigation.setVisibility(View.GONE);

		}
		refreshLoginView();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Interrupting stops the scroll loop, so it does not keep posting to the banner after the
		// activity is gone.
		if (autoScrollThread != null) {
			autoScrollThread.interrupt();
		}
		super.onDestroy();
	}

	@Override
	public void refresh(Object... param) {

		return;
	}

}
