/*
 * Runs the splash screen. onCreate builds the response handler first, then requests the splash ad
 * (action 4) and the version check (action 3), and initData may add an account check (action 1)
 * and starts a four-second countdown. Every reply arrives in ResponseHandler, which shows the ad
 * or a frame animation, may show a forced-update dialog, or clears stored login data. The timer's
 * finish, the skip button and several reply codes all end in openGuidePage, while an ad tap goes
 * through handleRedirect to a web page or to login.
 */
package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.CheckUserInfoExpireBean;
import com.welmenia.oilthankhd.bean.HomeScreenBean;
import com.welmenia.oilthankhd.bean.HomescreenInfoListBean;
import com.welmenia.oilthankhd.bean.update.UpdateInfoBean;
import com.welmenia.oilthankhd.bean.update.UpdateInfos;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.fragment.callback.AnimationListener;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.AppConfig;
import com.welmenia.oilthankhd.tools.ImageLoader;
import com.welmenia.oilthankhd.tools.NetworkChecker;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.welmenia.oilthankhd.view.gif.ActivityCallback;
import com.welmenia.oilthankhd.view.gif.FrameAnimator;
import com.welmenia.oilthankhd.view.gif.GifView;
import com.frame.app.AppLifecycle;
import com.frame.utils.FlowControl;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.lang.ref.WeakReference;

/**
 * 欢迎页面
 */
public class WelAty extends BaseActivity implements ActivityCallback {

	private ImageView shoufaImage;
	public AlertDialog.Builder dialogBuilder;
	private TextView welTitleView;
	/**
	 * Filled from the version-check reply; only updateUrl is read later, when the forced-update
	 * dialog's confirm button opens the upgrade screen.
	 */
	UpdateInfoBean updateInfo;
	String updateUrl;
	String versionId;

	String statusCode = "0";
	String pendingParam = "";
	private GifView loadingGif = null;
	private FrameAnimator frameAnimator = null;
	private LinearLayout gifContainer = null;
	private TextView countdownView;
	private CountDownTimer countDownTimer;
	private String pendingTag = "";
	/**
	 * Must be created before any handleAction call, because each dispatched request carries it as
	 * its handler.
	 */
	private ResponseHandler messageHandler;
	/**
	 * Set together with adType from the first splash-ad entry; onClick acts on an ad tap only when
	 * both are non-empty.
	 */
	private String redirectUrl;

	/**
	 * 广告类型
	 */
	private String adType;
	private LinearLayout jumpButton;

	/**
	 * Doubled when the countdown is built, so the splash lasts 4000 ms with one tick every
	 * tickInterval.
	 */
	private int splashDuration = 2000;
	private int tickInterval = 1000;

	private boolean isAutoLogin = false; // 是否自动登陆

	private long startTime = 0;

	/// 跳过按钮
	private LinearLayout jumpLayout;
	/**
	 * Kept so the countdown's finish and onDestroy can dismiss the dialog, which cannot be
	 * cancelled by the user.
	 */
	private AlertDialog forceUpdateDialog;


	/**
	 * 按屏幕密度换算尺寸（数值除以density后四舍五入）
	 */
	private int dpToPx(float dip){
		/* 获取屏幕显示参数 */
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		/* 求出分辨率的放大倍数 */
		float density = metrics.density;
		/* 数值除以density并四舍五入 */
		int px = (int) (dip / density + 0.5f);
		return px;

	}


	/**
	 * 启动登录页面
	 * 
	 * @param intent
	 */
	private void startLoginActivity(Intent intent) {
		// The login screen is started with the caller's extras, and this screen then finishes.
		startActivity("LoginAty", intent, true);
		finish();
	}

	private void openWebPage(String strRedictUrl) {
		Intent intent = new Intent();
		try {
			// The target web screen receives the URL plus a fixed type marker, and this screen
			// finishes after it starts.
			intent.putExtra("GO_TO_URL", strRedictUrl);
			intent.putExtra("TYPE_OF_URL", "wel_page");
			intent.setClass(WelAty.this,PublicWebShowMainActy.class);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 强制更新提示框
	 */
	private void showForceUpdateDialog(String versionid, String contentString ){
		//设置弹框的标题
		View vv = View.inflate(WelAty.this, R.layout.force_updata_dialog, null);
		TextView version =   vv.findViewById(R.id.force_version);
		TextView title =   vv.findViewById(R.id.force_title);
		TextView content =   vv.findViewById(R.id.force_desc);
		View nView  =vv.findViewById(R.id.view1);
		TextView tv_canle =   vv.findViewById(R.id.force_cancle);
		TextView tv_sure =  vv.findViewById(R.id.force_ok);

		// With a network connection, the cancel button and its divider are hidden and the confirm
		// button fills the width inside a margin from dpToPx(100). Without one, cancel is shown
		// and ends the whole process.
		if (NetworkChecker.isAvailable(MyApplication.getInstance())) {
			tv_canle.setVisibility(View.GONE);
			nView.setVisibility(View.GONE);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.setMargins(dpToPx(100), 0, dpToPx(100),0);
			tv_sure.setLayoutParams(ll);
			tv_sure.setGravity(Gravity.CENTER);
		}else{
			tv_canle.setVisibility(View.VISIBLE);
			nView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tv_sure.setLayoutParams(ll);
		}

		version.setText(versionid);
		content.setText(contentString);

		//创建弹框,设置为自定义的布局文件
		final AlertDialog dialog = new AlertDialog.Builder(WelAty.this)
				.setView(vv)
				.create();
		forceUpdateDialog = dialog;
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		//显示dialog
		if (!WelAty.this.isFinishing()) {
			dialog.show();
		}

		tv_canle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.exit(0);
			}
		});
		tv_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The upgrade screen is opened without finishing the splash, so the countdown
				// keeps running behind it.
				openUpgradeActivity();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	private void handleRedirect(String adType,String redirectUrl){
		Intent intent = new Intent();
		// Type "2" needs a logged-in user before the web page opens, type "3" opens it directly,
		// and any other type goes to the guide page. Both web types first stop the countdown, so
		// an empty URL leaves the splash without navigating.
		switch (adType) {
			case "2":
				LogUtils.debug("0000", "统一的点击跳转 -- 原生登陆后跳转h5");
				if (countDownTimer!=null) {
					countDownTimer.cancel();
				}
				if (TextUtils.isEmpty(redirectUrl)){
					return;
				}
				if (isLogin()) {
					LogUtils.debug("0000", "redirct_url =" + redirectUrl);
				}else {
					// Without login, the URL rides along in the login intent with a "function"
					// marker instead of being opened here.
					intent.putExtra("function", "ScreenLoginToPublicWebShowMainActy");
					intent.putExtra("GO_TO_URL",redirectUrl );
					startLoginActivity(intent);
					return;
				}
				openWebPage(redirectUrl);
				break;
			case "3":
				LogUtils.debug("0000", "redirct_url =" + redirectUrl);
				if (countDownTimer!=null) {
					countDownTimer.cancel();
				}
				if (TextUtils.isEmpty(redirectUrl)){
					return;
				}
				openWebPage(redirectUrl);
				break;
			default:
				openGuidePage();
				break;

		}

	}

	/**
	 * 版本更新数据
	 */
	private void openUpgradeActivity() {
		Intent intent = new Intent();
		intent.putExtra("url", updateUrl);
		intent.setClass(WelAty.this, UpgradeVersionActivity.class);
		startActivity(intent);
	}

	/**
	 * 欢迎页面自动登陆
	 */
	private void autoLogin() {

		try {
			// Runs the account check only when a customer id is stored; handleAction(1) does
			// nothing when offline.
			String itemInfo = mShareFileUtils.getString("customerid",
					"");
			if (TextUtils.isEmpty(itemInfo)) {
				return;
			}
			// 检查用户账户是否过期，过期则不予登录
			handleAction(1, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 释放上次播放的gif
	 */
	private void releaseGif() {
		if (loadingGif != null) {
			loadingGif.destroy();
		}
		// Nulled after destroy so that a second call, or onPause after release, does nothing.
		loadingGif = null;
	}

	/**
	 * 启动帧动画
	 */
	private void gcAndStartAnimation() {
		// Requests garbage collection before the frame animation decodes its image array.
		System.gc();
		startFrameAnimation();
	}

	/**
	 * 启动帧动画
	 */
	private void startFrameAnimation() {
		ImageView frameImage = (ImageView) findViewById(R.id.frame_by_frame);
		frameAnimator = new FrameAnimator(this, mShareFileUtils,
				frameImage, R.array.load_icons, 1000,
				new AnimationListener() { // 动画监听器
					@Override
					public void onAnimationEnd() {
					}
				});
		frameAnimator.setEnabled(true);
		frameAnimator.start();
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.wel, null);
	}

	@Override
	protected void initLayout() {

		gifContainer = (LinearLayout) findViewById(R.id.gif_show);
		jumpLayout = (LinearLayout) findViewById(R.id.wel_jump_ll);
		shoufaImage = (ImageView) findViewById(R.id.show_shoufa);
		welTitleView = (TextView) findViewById(R.id.tv_wel);
		countdownView = (TextView) findViewById(R.id.tv_wel_read_second);
		jumpButton  = findViewById(R.id.wel_jump_ll);


	}

	/**
	 * 初始化状态
	 */
	private void initState() {
		dialogBuilder = new AlertDialog.Builder(this);
		startTime = System.currentTimeMillis();
		// The FlowControl instance lives only in this local variable.
		FlowControl flowControl = new FlowControl(mShareFileUtils);
	}

	@Override
	public void onPageChanged(int curPage) {

	}

	@Override
	public void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onStateChanged(int state) {

	}

	@Override
	protected void initViews() {
		jumpButton.setOnClickListener(this);
		findViewById(R.id.load_image).setOnClickListener(this);
	}

	@Override
	protected void initData() {

		// The saved auto-login flag decides whether initData triggers the account check; two other
		// stored flags are reset to false on every launch.
		isAutoLogin = mShareFileUtils.getBoolean("isAutoLogin", false);
		mShareFileUtils.putBoolean("isinitrule", false);
		mShareFileUtils.putBoolean("yd", false);

		if (isAutoLogin) {
			LogUtils.debug("0000", "****** 自动登录 *******");
			autoLogin();
		}

		// 第一个参数为总时间，第二个为间隔时间（millisInFuture总计时长，countDownInterval 计时的时间间隔）
		countDownTimer = new CountDownTimer(splashDuration * 2, tickInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				countdownView.setText(millisUntilFinished / 1000 + "秒");
			}
			@Override
			public void onFinish() {
				countdownView.setText("0秒");
				// When time runs out, a forced-update dialog that is still open is dismissed, and
				// the app moves on to the guide page anyway.
				if (forceUpdateDialog != null) {
					forceUpdateDialog.dismiss();
				}
				openGuidePage();

			}
		};
		countDownTimer.start();
	}

	public void openGuidePage(){
		// Several paths (timer, skip button, reply codes) can reach here; the isFinishing check
		// stops a second launch of the guide page after finish.
		if (isFinishing()) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(WelAty.this, GuidPageFraAty.class);
		startActivity(intent);
		finish();
	}


	@Override
	public void onClick(View v) {

		if ( v == null) {
			return;
		}

		switch (v.getId()) {

			case R.id.wel_jump_ll:
				AnalyticsUtils.onEvent(this, String.valueOf(103));
				openGuidePage();
				// 跳过进入
				break;
			case R.id.load_image:
				// Event 1001 is logged once an ad type is known, even when the ad has no URL;
				// navigation needs both values.
				if (TextUtils.isEmpty(adType)){
					break;
				}
				AnalyticsUtils.onEvent(this, String.valueOf(1001));
				if (TextUtils.isEmpty(redirectUrl)){
					break;
				}
				if (!TextUtils.isEmpty(adType) && !TextUtils.isEmpty(redirectUrl)) {
					handleRedirect(adType,redirectUrl);

				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initLayout looks up views, and initLayout before initViews
		// attaches click listeners to them.
		setContentView(R.layout.wel);
		messageHandler = new ResponseHandler(this);
		AppLifecycle.init(this, true);
		initLayout();
		initViews();
		initState();
		// The splash-ad request goes out before the version check; replies can come back in either
		// order.
		handleAction(4,"");
		handleAction(3,"");
		initData();
	}

	@Override
	protected void handleAction(int function, String... param) {
		int networkState = NetworkUtils.getNetworkType(this);
		// 没有联网的情况
		if (networkState == 0) {
			// 加载动画
			if (4 == function) {
				gcAndStartAnimation();
				shoufaImage.setVisibility(View.VISIBLE);
			}
		} else {
			// Online, function must be 1, 3 or 4; each maps to one request resource and a matching
			// requestType that ResponseHandler switches on.
			mRequestDataSingleUitls = MessageDispatcher.clearPending();
			RequestTask requestTask = null;
			if (1 == function) {
				// 欢迎页面自动登陆
				requestTask = RequestFactory.createTypedRequest(this,
						mShareFileUtils, R.string.user_check_user);
				requestTask.requestType = 1;
			} else if (3 == function) {
				// 检测版本更新
				requestTask = RequestFactory.createTypedRequest(this,
						mShareFileUtils, R.string.renew);
				requestTask.requestType = 3;
			} else if (4 == function) {

				requestTask = RequestFactory.createTypedRequest(this,
						mShareFileUtils, R.string.home_kpt);
				requestTask.requestType = 4;

			}
			requestTask.handler = messageHandler;
			mRequestDataSingleUitls.dispatch(requestTask);
		}
	}

	/**
	 * As an inner class, it calls the activity's fields and methods directly. Code 8000 carries a
	 * result to sort by requestType, and codes 8002 to 8005 all go straight to the guide page.
	 */
	private class ResponseHandler extends Handler {

		private WeakReference<WelAty> activityRef;

		public ResponseHandler(WelAty activity) {
			activityRef = new WeakReference<WelAty>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RequestTask task = (RequestTask) msg.obj;
			switch (msg.what) {
				case 8000:
					switch (task.requestType) {
						// 版本更新返回数据
						case 3:
							// The first version reply sets AppConfig.debugMode to true at the end,
							// so any later version reply in the same process only opens the guide
							// page.
							if (AppConfig.debugMode) {
								openGuidePage();
								return;
							}
							UpdateInfos updateInfos = (UpdateInfos) task.result;
							// A response other than "0" skips the update logic and goes to the
							// guide page.
							if ("0".equals(updateInfos.getResponse())) {

								updateInfo = updateInfos.getInfo();
								String isnew = updateInfo.getIsnew();
								String isforced = updateInfo.getIsforced();
								updateUrl = updateInfo.getUrl();
								versionId = updateInfo.getVersionid();
								String content = updateInfo.getContent();
								//强制更新
								if ("1".equals(isforced) && "1".equals(isnew)) {
									jumpLayout.setVisibility(View.VISIBLE);
									showForceUpdateDialog(versionId,content);
								} else {
									jumpLayout.setVisibility(View.VISIBLE);
									if ("0".equals(isnew)){
										return;
									}

								}
							}else{
								openGuidePage();
							}
							AppConfig.debugMode = true;
						break;

						case 4:
							HomeScreenBean homeScreenBean = (HomeScreenBean) task.result;
							// Only the first list entry is used. A missing bean, a status other
							// than "0", an empty list or a null first entry all fall back to the
							// frame animation with shoufaImage hidden.
							if (null != homeScreenBean && TextUtils.equals("0", homeScreenBean.getStatus())) {
								if (homeScreenBean != null
										&& homeScreenBean.getList() != null
										&& homeScreenBean.getList().size() > 0) {

									HomescreenInfoListBean homescreenInfoListBean = homeScreenBean.getList().get(0);
										if (homescreenInfoListBean != null) {
											//图片加载
											adType = homescreenInfoListBean.getType();
											redirectUrl  = homescreenInfoListBean.getRedirctUrl();
											ImageView prompt_pageimage = ((ImageView) findViewById(R.id.load_image));
											prompt_pageimage.setVisibility(View.VISIBLE);
											ImageLoader.getInstance().loadBitmap(WelAty.this,homescreenInfoListBean.getPicUrl(), prompt_pageimage);
										} else{
											gcAndStartAnimation();
											shoufaImage.setVisibility(View.GONE);
										}
									} else{
										gcAndStartAnimation();
										shoufaImage.setVisibility(View.GONE);
									}
								} else{
									gcAndStartAnimation();
									shoufaImage.setVisibility(View.GONE);
								}

							break;
						// 自动登陆返回数据
						case 1:
							CheckUserInfoExpireBean userInfo = (CheckUserInfoExpireBean) task.result;
							if (userInfo != null) {
								String status = userInfo.getStatus();
								String err = userInfo.getMsg();
								// Status "11" or "12" shows the server message, blanks each stored
								// account key and logs the application out.
								if (TextUtils.equals(status, "11")
										|| TextUtils.equals(status, "12")) {
									ToastUtils.showToast(WelAty.this, err);
									// 登出操作
									mShareFileUtils.putString("balance", "");
									mShareFileUtils
											.putString("cardid",
													"");
									mShareFileUtils
											.putString("codeid",
													"");
									mShareFileUtils
											.putString("customerid",
													"");
									mShareFileUtils
											.putString("grade", "");
									mShareFileUtils
											.putString("lasttime",
													"");
									mShareFileUtils
											.putString("loginname",
													"");
									mShareFileUtils.putString("name",
											"");
									mShareFileUtils.putString(
											"xnuid_data", "");
									mShareFileUtils
											.putString("settingid_data",
													"");
									((MyApplication) getApplication()).logout();

								}
							}
							break;
					}
					break;
				case 8002:
				case 8003:
				case 8004:
				case 8005:
					openGuidePage();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (loadingGif != null) {
			loadingGif.pause();
		}
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled first so its onFinish cannot open the guide page after the screen
		// is destroyed.
		if (countDownTimer!=null) {
			countDownTimer.cancel();
		}
		if (forceUpdateDialog!=null) {
			forceUpdateDialog.cancel();
			forceUpdateDialog = null;
		}
		super.onDestroy();
		releaseGif();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Stores 1 under "fragmentFlag" each time the splash comes to the foreground.
		mShareFileUtils.putInt("fragmentFlag", 1);

	}
}
