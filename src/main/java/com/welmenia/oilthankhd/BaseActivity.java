/*
 * Base screen for the app's activities: it supplies a shared layout (content area, loading overlay
 * with a spinning image, dimmed shade, empty view), back-key and double-press exit handling,
 * keyboard hiding on outside taps, and network-change dialogs driven by EventBus. onCreate runs a
 * fixed sequence (init, bindEvents, registerListeners, initToast, registerBus), and later steps
 * rely on views found by earlier ones. Navigation goes through startActivity(String, Intent,
 * boolean), which records each page in ActivityRegistry so that the back key can pop it.
 * junpToPage maps type codes and numeric codes to web pages, native activities or tab-switch
 * events, sending users to login first where needed.
 */
package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatParamsBody;

import com.welmenia.oilthankhd.bean.ComInfoBean;
import com.welmenia.oilthankhd.dialog.NetStateChangedDialog;
import com.welmenia.oilthankhd.event.BaseEvent;
import com.welmenia.oilthankhd.event.BooleanEvent;
import com.welmenia.oilthankhd.event.MineFragmentEvent;
import com.welmenia.oilthankhd.event.ShoppingsCartFragmentEvent;
import com.welmenia.oilthankhd.event.ShoppingsFragmentEvent;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.fragment.MineNewFragment;
import com.welmenia.oilthankhd.fragment.ShoppingsCartFragment;
import com.welmenia.oilthankhd.fragment.ShoppingsFragment;
import com.welmenia.oilthankhd.receiver.NetWorkChangeReceiver;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.AppConfig;
import com.welmenia.oilthankhd.tools.AppInitializer;
import com.welmenia.oilthankhd.tools.KefuHelper;
import com.welmenia.oilthankhd.tools.SignUtils;
import com.welmenia.oilthankhd.tools.StatusBarUtils;
import com.welmenia.oilthankhd.tools.ToastShow;
import com.welmenia.oilthankhd.util.activity.TaskActivityChecker;
import com.frame.activity.ActivityRegistry;
import com.frame.app.AppLifecycle;
import com.frame.utils.LogUtils;
import com.frame.utils.PrefsHelper;
import com.frame.utils.ySysInfoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the body view, handleAction and onClick; onClick is not implemented here, so
 * every concrete subclass must provide it.
 */
public abstract class BaseActivity extends com.frame.activity.BaseActivity implements View.OnClickListener {

	// 弹出的对话框
	public AlertDialog.Builder adb;

	/**
	 * The returned view is added to contentLayout at full size; returning null hides the content
	 * area instead.
	 */
	protected abstract View getContentView();

	/**
	 *
	 * @methodname bindEvents
	 * @description 加载主体内容区域
	 */
	@Override
	protected void bindEvents() {
		// Must run before registerListeners, because every findViewById there looks inside
		// R.layout.base; the display density is stored globally in AppConfig.ratio.
		setContentView(R.layout.base);
		AppConfig.ratio = ySysInfoUtils.getDisplayMetrics(this).density;
	}

	/**
	 * Looks up the shared views, then places the loading view and the subclass content inside
	 * them; relies on bindEvents having already set the base layout.
	 */
	@Override
	protected void registerListeners() {
		contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
		loadingBg = (RelativeLayout) findViewById(R.id.loadingBg);
		imgLoading = (ImageView) findViewById(R.id.imgLoading);
		emptyBg = (RelativeLayout) findViewById(R.id.emptyBg);
		imgEmpty = (ImageView) findViewById(R.id.imgEmpty);
		shadeBg = (LinearLayout) findViewById(R.id.shadeBg);
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// loading效果
		View loading = loadLoadingLayout();

		if (loading == null) {
			loadingLayout.setVisibility(View.GONE);
		} else {
			// Explicit WRAP_CONTENT params are needed because the loading view is inflated with a
			// null root, so its own root layout params are dropped.
			RelativeLayout.LayoutParams loadingLp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			loadingLayout.addView(loading, loadingLp);
		}

		// 主体内容加载
		View content = getContentView();
		// Without content the area is hidden, which leaves only the overlay views of the base
		// layout.
		if (content == null) {
			contentLayout.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			contentLayout.addView(content, lp);
		}

		// loading效果
		quanquan = (ImageView) findViewById(R.id.quanquan);
		quanMsg = (TextView) findViewById(R.id.quanMsg);

		// The linear interpolator keeps the spinner turning at a constant speed rather than easing
		// in and out each cycle.
		rotateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.quanquan);
		LinearInterpolator interpolator = new LinearInterpolator();// 匀速
		rotateAnimation.setInterpolator(interpolator);

		alphaAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shade_alpha);

	}

	/**
	 *
	 * @methodname loadLoadingLayout
	 * @description loading子类加载方法
	 */
	private View loadLoadingLayout() {
		View view = getLayoutInflater().inflate(R.layout.loading_dialog, null);
		return view;
	}

	/**
	 *
	 * @methodname handleAction
	 * @description 监测子类处理方法
	 */
	protected abstract void handleAction(int flag, String... args);

	/**
	 *
	 * @methodname timeOutDialog
	 * @description 服务器无法连接的提示框
	 */
	public void timeOutDialog() {
		// Only replaces the shared builder; nothing is configured or shown here.
		adb = new AlertDialog.Builder(this);
	}

	/**
	 * isShownLoading is set by showLoading and read by onKeyDown, where it makes the back key hide
	 * the overlay instead of navigating.
	 */
	public boolean visible = false;

	public boolean isShownLoading = false;// loading是否已显示 进出页允许关闭
	/**
	 * Set by showLoadingAndStay; onKeyDown does not read it, so back still navigates while this
	 * kind of loading is shown.
	 */
	public boolean isShownLoadingSingle = false;// loading是否已显示

	protected boolean firstLoad = true;// 第一次加载

	public boolean isExceOnCreate = false;

	/**
	 * Set by showProgressDialogAndDisableKey and cleared, like the other two flags, only by
	 * hideLoading.
	 */
	public boolean isShowLoadingAndDisableKey = false;// loading是否已显示 ，屏蔽返回键

	/**
	 * Counts back presses toward the double-press exit; a timer in exitApp resets it to zero.
	 */
	private int exitCount = 0;

	public LinearLayout shadeBg, shadeBgNoListener;

	public RelativeLayout loadingLayout;

	public RelativeLayout topLayout; // 顶部导航（只有一行）

	public RelativeLayout contentLayout; // 主体内容区域布局

	public RelativeLayout bottomLayout; // 底部布局

	public boolean hideToolsBar; // 全局变量 底部Tab 是否隐藏（默认显示）

	public String currentPageName; // 当前的页面

	public MessageDispatcher mRequestDataSingleUitls;

	public ImageView imgLoading; // loading

	public RelativeLayout loadingBg;

	private Animation rotateAnimation; // 旋转动画
	private Animation alphaAnimation; // 渐变动画
	private ImageView quanquan;
	private TextView quanMsg;

	// 公用toast
	public ToastShow toastShow;

	public ImageView imgEmpty;
	public RelativeLayout emptyBg;

	/**
	 * Created once in onCreate and reused for every network-change event.
	 */
	private NetStateChangedDialog mNetStateChangedDialog;
	private NetWorkChangeReceiver mNetWorkChangReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before setContentView, which bindEvents calls a few steps later, because
		// window features cannot be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		AppInitializer.init(this);
		// 状态栏背景色
		StatusBarUtils.setStatusBarDark(this);
		// The order matters: init stores screen size and a dialog builder, bindEvents sets the
		// layout, registerListeners finds views in it, and the loading methods later use those
		// views.
		init();
		bindEvents();
		registerListeners();
		initToast();
		registerBus();

		// Paired with NetWorkChangeReceiver.unregister in onDestroy.
		NetWorkChangeReceiver.register(this);

		if (mNetStateChangedDialog == null) {
			mNetStateChangedDialog = new NetStateChangedDialog(this);
		}
	}

	/**
	 * @methodname registerBus
	 */
	public void registerBus() {
		// EventBus throws if the same subscriber registers twice, so the check makes repeated
		// calls harmless.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * @methodname removeEventBus
	 */
	public void removeEventBus() {
		EventBus.getDefault().unregister(this);
	}

	private void initToast() {
		toastShow = new ToastShow(this);
	}

	/**
	 *
	 * @methodname init
	 */
	private void init() {
		// Screen width and height in pixels are saved under the keys "screenW" and "screenH" for
		// use elsewhere.
		DisplayMetrics displayMetrics = ySysInfoUtils.getDisplayMetrics(this);

		mShareFileUtils.putInt("screenW", displayMetrics.widthPixels);
		mShareFileUtils.putInt("screenH", displayMetrics.heightPixels);

		adb = new AlertDialog.Builder(this);
	}

	/**
	 *
	 * @methodname showProgressDialogAndDisableKey
	 * @description loading显示 禁止返回键
	 */
	public void showProgressDialogAndDisableKey() {
		// Same overlay steps as showLoading, but marks isShowLoadingAndDisableKey instead of
		// isShownLoading.
		showAlphaBg();
		isShowLoadingAndDisableKey = true;
		quanMsg.setText("正在载入...");
		loadingLayout.setVisibility(View.VISIBLE);
		quanquan.startAnimation(rotateAnimation);
	}

	/**
	 *
	 * @methodname showProgressDialogAndDisableKey
	 * @description loading显示 禁止返回键
	 */
	public void showProgressDialogAndDisableKey(String showText) {
		showAlphaBg();
		isShowLoadingAndDisableKey = true;
		quanMsg.setText(showText);
		loadingLayout.setVisibility(View.VISIBLE);
		quanquan.startAnimation(rotateAnimation);
	}

	/**
	 *
	 * @methodname showLoading
	 * @description loading显示
	 */
	public void showLoading() {
		// Shows the shade, sets the text, reveals the overlay and starts the spin; the flag makes
		// the next back press only call hideLoading.
		showAlphaBg();
		quanMsg.setText("正在载入...");
		isShownLoading = true;
		loadingLayout.setVisibility(View.VISIBLE);
		quanquan.startAnimation(rotateAnimation);
	}

	/**
	 *
	 * @methodname showLoading
	 * @description loading显示
	 */
	public void showLoading(String loadingMsg) {
		showAlphaBg();
		quanMsg.setText(loadingMsg);
		isShownLoading = true;
		loadingLayout.setVisibility(View.VISIBLE);
		quanquan.startAnimation(rotateAnimation);
	}

	/**
	 *
	 * @methodname showLoadingAndStay
	 * @description loading显示 允许返回键
	 */
	public void showLoadingAndStay() {
		// Sets isShownLoadingSingle rather than isShownLoading, so a back press is not swallowed
		// by hideLoading and goes on to backPage or exitApp.
		showAlphaBg();
		isShownLoadingSingle = true;
		quanMsg.setText("正在载入...");
		loadingLayout.setVisibility(View.VISIBLE);
		quanquan.startAnimation(rotateAnimation);
	}

	/**
	 *
	 * @methodname showLoadingAndStay
	 * @description loading显示 允许返回键
	 */
	public void showLoadingAndStay(String loadingMsg) {
		showAlphaBg();
		isShownLoadingSingle = true;
		quanMsg.setText(loadingMsg);
		loadingLayout.setVisibility(View.VISIBLE);
		quanquan.startAnimation(rotateAnimation);
	}

	/**
	 *
	 * @methodname showAlphaBg
	 * @description 显示背景层
	 */
	public void showAlphaBg() {
		// Taps on the shade go to the subclass onClick, and the fade animation runs each time the
		// shade is shown.
		shadeBg.setOnClickListener(this);
		shadeBg.setVisibility(View.VISIBLE);
		shadeBg.startAnimation(alphaAnimation);
	}

	/**
	 *
	 * @methodname hideLoading 关闭
	 */
	public void hideLoading() {
		// Clears all three loading flags, whichever show method was used, and stops both
		// animations so the spinner does not keep running while hidden.
		hidAlphaBg();
		isShownLoading = false;
		isShownLoadingSingle = false;
		isShowLoadingAndDisableKey = false;
		loadingLayout.setVisibility(View.GONE);
		quanquan.clearAnimation();
		shadeBg.clearAnimation();
	}

	/**
	 *
	 * @methodname hidAlphaBg 关闭背景层
	 */
	public void hidAlphaBg() {
		// Only hides the shade; the loading flags, the overlay and the spinner are left unchanged.
		shadeBg.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			for (int i = 0, size = ActivityRegistry.pageNames.size(); i < size; i++) {
				ActivityRegistry.pageNames.get(i);
			}

			// isShownLoading 全屏的settPop没关闭之前，返回键不做点击处置
			if (isShownLoading) {
				hideLoading();
				return true;
			} else {

				// With registered pages, back pops one and finishes this screen; with none, it
				// goes to the double-press exit.
				if (ActivityRegistry.pageNames != null
						&& ActivityRegistry.pageNames.size() > 0) {

					int size = ActivityRegistry.pageNames.size();
					if (size > 0) {
						backPage();
						return true;
					} else {
						exitApp();
						return true;
					}

				} else {
					exitApp();
					return true;
				}
			}

		}
		// Keys other than back keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @methodname backPage
	 * @description 当返回按钮事件处理
	 */
	public void backPage() {
		// The registry entry is popped before finish; finish runs even when the registry is
		// already empty.
		if (ActivityRegistry.pageNames != null
				&& ActivityRegistry.pageNames.size() > 0) {
			ActivityRegistry.popPage();
		}
		finish();
	}

	/**
	 *
	 * @methodname exitApp
	 * @description 两秒内按两次返回键退出
	 */
	private void exitApp() {
		// The first press starts a 2000 ms timer that resets the count; a second press before then
		// exits. Example: a press at 0 ms gives count 1, and a press at 1500 ms gives count 2 and
		// calls exitAll; if the second press comes at 2500 ms, the reset at 2000 ms has run, so
		// the count is 1 again and a new timer starts.
		exitCount++;
		if (exitCount == 1) {
			new CountDownTimer(2000, 500) {

				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					exitCount = 0;
				}
			}.start();
		}

		if (exitCount == 2) {
			exitAll();
		}
	}

	/**
	 * @methodname exitAll
	 */
	protected void exitAll() {
		// Runs the app-wide exit, empties the page registry and then finishes this activity.
		AppLifecycle.exitApp();
		ActivityRegistry.clearAll();
		finish();

	}

	/**
	 *
	 * @methodname onResume
	 * @description 处理fragment刷新 统计的pageStart
	 */
	@Override
	protected void onResume() {
		// Starts the analytics page timing, calls refresh, and passes this screen's hideToolsBar
		// to GuidPage.instance when that instance exists.
		super.onResume();
		AnalyticsUtils.onPageStart(this, null);
		refresh();
		if (GuidPage.instance != null) {
			GuidPage.instance.setBarVisible(hideToolsBar);
		}
	}

	/**
	 * @methodname onPause
	 */
	@Override
	public void onPause() {
		// Ends the analytics page timing that onResume began.
		super.onPause();
		AnalyticsUtils.onPageEnd(this, null);
	}

	@Override
	protected void onDestroy() {
		// Mirrors onCreate by unregistering the network receiver and the event bus.
		super.onDestroy();

		// 反注册广播监听网络变化
		NetWorkChangeReceiver.unregister(this);
		removeEventBus();
	}

	/**
	 * Receives BaseEvent on the main thread; it does nothing here, so subclasses can override it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BaseEvent eventData) {

	}

	/**
	 * The event's flag goes to netStateChangedUI, which shows the dialog for true and dismisses it
	 * for false.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetworkChangeEvent(BooleanEvent eventDate) {
		netStateChangedUI(eventDate.flag);
	}

	/**
	 * @methodname startActivity
	 * @description 传入要跳转的页面名称、将名称保存到pgeName
	 */
	public void startActivity(String activityname, Intent intent, boolean cleanTop) {
		// The page name is the activity name plus the current milliseconds, so repeated visits
		// stay distinct; for example "LoginAty" at 12345 ms gives "LoginAty12345". The entry is
		// pushed before the class lookup, whatever that lookup returns.
		String pageName = activityname + System.currentTimeMillis();
		ActivityRegistry.pushPage(activityname, pageName);

		if (cleanTop) {
			// setFlags replaces any flags the caller already put on the intent, not only adds to
			// them.
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		}

		Class<?> clazz = ActivityRegistry.getActivityClass(this, activityname);

		// An unknown activity name resolves to null, and then nothing is started.
		if (clazz != null) {
			intent.setClass(this, clazz);
			startActivity(intent);
		}
	}

	@Override
	public void initShareUtils() {
		// Preferences live in the private file "OilThank"; isLogin calls this when it has to
		// create the helper itself.
		mShareFileUtils.init(this, "OilThank", Context.MODE_PRIVATE);
	}

	public int getColorValues(int resID) {
		// The resource must hold a color string such as "#FF0000"; Color.parseColor throws
		// IllegalArgumentException on anything it cannot parse.
		return Color.parseColor(getResources().getString(resID));
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard(IBinder token) {
		// A null token, such as from a view without a window, leaves the keyboard alone.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 *
	 * @methodname toggleSoftKeyboard
	 * @description 弹出/收起键盘输入
	 */
	protected void toggleSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View view = this.getCurrentFocus();
		// Nothing happens without a focused view; with one, a show request is followed at once by
		// a hide request on the same window.
		if (view != null) {
			imm.showSoftInput(view, 0);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 判断是否是EditText之外的地方
	 */
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		// Returns true only when the focused view is an EditText and the touch falls strictly
		// outside its bounds in window coordinates. Example: at left 100 and top 200 with size
		// 300x50, the bounds are 100 to 400 and 200 to 250; a touch at (250,225) gives false, and
		// one at (50,225) or exactly at x=100 gives true.
		if ((v != null) && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Checked only on ACTION_DOWN, and the event is still passed to super, so the tap also
		// reaches its target view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, event)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 *
	 * @methodname showPermissions
	 * @description 提示用户手动开启权限
	 */
	public void showPermissions(Context context) {
		// The dialog is built on the given context, but the settings intent is started from this
		// activity and names this app's package on the app-details settings page.
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
		builder.setTitle("温馨提示");
		builder.setMessage("当前功能需要手动开启权限，是否前往开启？");
		builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.setData(Uri.parse("package:" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
			}
		});
		// The cancel action does nothing beyond the dialog's own dismissal on button press.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();
	}

	public void setFullScreen() {
		// Makes the window fill the screen, centered, and zeroes the decor view padding so no
		// inset border remains.
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.gravity = Gravity.CENTER;
		attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
		attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(attributes);
	}

	/**
	 *
	 * 网络状态提示框
	 *
	 * @methodname netStateChangedUI
	 */
	private void netStateChangedUI(boolean isConnected) {

		// True shows the dialog only if it is not already visible, so repeated true events never
		// stack dialogs; false dismisses it.
		if (isConnected) {
			if (mNetStateChangedDialog != null
					&& !mNetStateChangedDialog.isShowing()) {
				mNetStateChangedDialog.show();
			}
		} else {
			if (mNetStateChangedDialog != null) {
				mNetStateChangedDialog.dismiss();

			}
		}
	}

	/**
	 * 打开外链页面
	 */
	private void toWebPage(String url) {
		// The web screen reads the URL from "GO_TO_URL" and the mode from "TYPE_OF_URL"; any
		// exception during launch is only printed.
		Intent intent = new Intent();
		try {
			intent.putExtra("GO_TO_URL", url);
			intent.putExtra("TYPE_OF_URL", "wel_page");
			intent.setClass(this, PublicWebShowMainActy.class);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *  登录
	 */
	private void loadLogin(Intent intent) {
		// Login always opens with cleanTop true; callers put a "function" extra naming the screen
		// to open after login.
		startActivity("LoginAty", intent, true);
	}

	/**
	 * 统一的点击跳转
	 */
	public void junpToPage(String type, String activityGuid,String goodId) {
		// Before dispatching, makes sure GuidPageFraAty is running by starting it with its parent
		// stack. Type "2" opens activityGuid as a URL after a login check, "3" opens it directly,
		// and "1" treats it as a native code. Switching on a null type throws
		// NullPointerException.
		LogUtils.log("0000", "统一的点击跳转-- type = " + activityGuid + "goodId = " + goodId);
		if (!TaskActivityChecker.isActivityRunning(this,
				GuidPageFraAty.class)) {
			LogUtils.log("0000", "Main页面未启动 -- 执行启动代码");
			Intent intents = new Intent();
			intents.setClass(this, GuidPageFraAty.class);
			// addParentStack uses the parent activity declared for the component, so back from the
			// main screen follows that chain.
			TaskStackBuilder.create(BaseActivity.this).addParentStack(intents.getComponent()).addNextIntent(intents)
					.startActivities();
		} else {
			LogUtils.log("0000", "Main页面已启动");
		}

		Intent intent = new Intent();
		switch (type) {
			case "2":
				LogUtils.log("0000", "BasePage--统一的点击跳转 -- 原生登陆后跳转h5--redirct_url = " + activityGuid);
				// 原生登陆引导到H5页面
				if (TextUtils.isEmpty(activityGuid)) {
					return;
				}
				if (isLogin()) {
					toWebPage(activityGuid);
				} else {
					intent.putExtra("function", "LoginToPublicWebShowMainActy");
					intent.putExtra("GO_TO_URL", activityGuid);
					loadLogin(intent);
				}
				break;
			case "3":
				LogUtils.log("0000", "BasePage--统一的点击跳转 -- 跳转到h5--redirct_url = " + activityGuid);
				if (TextUtils.isEmpty(activityGuid)) {
					return;
				}
				toWebPage(activityGuid);
				break;
			case "1":
				String nativeType = activityGuid;
				// Codes with no matching case fall to default and are ignored; a null code throws
				// NullPointerException in this string switch.
				switch (nativeType) {
					case "1001": // 原生兑换
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--兑换");
						// The tab cases start no activity: they post a fragment event for a
						// subscriber to show and save the tab's id under "fragmentFlag".
						ShoppingsFragment fragment = ShoppingsFragment.addContent();
						EventBus.getDefault().post(new ShoppingsFragmentEvent(fragment));
						mShareFileUtils.putInt("fragmentFlag", R.id.tab_shopping_layout);
						break;
					case "1002": // 原生幸运抽奖
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--幸运抽奖");
						startActivity("LotteryAty", intent, true);
						break;
					case "1003": // 原生道路救援
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--道路救援");
						startActivity("RescueActy", intent, true);
						break;
					case "1004": // 原生网上营业厅
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--网上营业厅");
						startActivity("RechargeActivity", intent, true);
						break;
					case "1005": // 原生中奖查询
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--中奖查询");
						startActivity("DelalllotteryWebActy", intent, true);
						break;
					case "1006": // 原生网点查询
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--网点查询");
						startActivity("DotQueryActy", intent, true);
						break;
					case "1007": // 原生各地油价
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--各地油价");
						startActivity("OilPriceActy", intent, true);
						break;
					case "1008": // 原生加油记录
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--加油记录");
						// Login-gated cases share one pattern: open the target when logged in,
						// otherwise go to login with "function" set to the target's name.
						if (isLogin()) {
							startActivity("OilRecord", intent, true);
						} else {
							intent.putExtra("function", "OilRecord");
							loadLogin(intent);
						}
						break;
					case "1009": // 原生消息
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--消息");
						intent.setClass(BaseActivity.this, MessageNewActy.class);
						startActivity(intent);
						break;
					case "1010": // 原生购物车
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--购物车");
						ShoppingsCartFragment fragmentShops = ShoppingsCartFragment.addContent();
						EventBus.getDefault().post(new ShoppingsCartFragmentEvent(fragmentShops));
						mShareFileUtils.putInt("fragmentFlag",
								R.id.tab_shopping_cart_layout);
						break;
					case "1011": // 原生用户中心（我的）
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--用户中心（我的）");
						MineNewFragment mineNewFragment = MineNewFragment.addContent();
						EventBus.getDefault().post(new MineFragmentEvent(mineNewFragment));
						mShareFileUtils.putInt("fragmentFlag", R.id.tab_settings_layout);
						break;
					case "1012": // 原生意见反馈
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--意见反馈");
						// Several cases log an analytics event with a fixed numeric id before
						// navigating.
						AnalyticsUtils.onEvent(this, String.valueOf(5008));
						if (isLogin()) {
							startActivity("SuggestAty", intent, true);
						} else {
							intent.putExtra("function", "SuggestAty");
							loadLogin(intent);
						}
						break;
					case "1013": // 原生券码中心
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--券码中心");
						AnalyticsUtils.onEvent(this, String.valueOf(5009));
						if (isLogin()) {
							startActivity("MyVoucherActy", intent, true);
						} else {
							intent.putExtra("function", "MyVoucherActy");
							loadLogin(intent);
						}
						break;
					case "1014": // 原生兑换记录
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--兑换记录");
						AnalyticsUtils.onEvent(this, String.valueOf(5010));
						if (isLogin()) {
							startActivity("TicketRecordAty", intent, true);
						} else {
							intent.putExtra("function", "TicketRecordAty");
							loadLogin(intent);
						}
						break;
					case "1015": // 原生礼品详情
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--礼品详情");
						intent.putExtra("goodid", goodId);
						intent.putExtra("order", "1");
						intent.putExtra("page", "1");
						startActivity("DetailActy", intent, true);
						break;
					case "1016": // 原生在线客服
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--在线客服");
						// Online service is opened only when the preference "ONLINE_SERVICE" is
						// exactly "1"; any other value or a missing key returns without action.
						if (!TextUtils.equals("1", mShareFileUtils.getString(
								"ONLINE_SERVICE", "")))
							return;
						ChatParamsBody chatParamsBody = new ChatParamsBody();
						chatParamsBody.startPageTitle = "H5_Android";
						chatParamsBody.startPageUrl = "http://www.shop.example?souce=android_h5";
						KefuHelper.startKefuChat(this,
								mShareFileUtils, "", chatParamsBody);
						break;
					case "1017": // 原生密码修改
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--密码修改");
						AnalyticsUtils.onEvent(this, String.valueOf(5007));
						if (isLogin()) {
							startActivity("PwdChangeAty", intent, true);
						} else {
							intent.putExtra("function", "PwdChangeAty");
							loadLogin(intent);
						}
						break;
					case "1018": // 原生账户管理
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--账户管理");
						AnalyticsUtils.onEvent(this, String.valueOf(5004));
						if (isLogin()) {
							// The only case here that passes cleanTop false, so the intent's flags
							// are left as they are.
							startActivity("AccountManageAty", intent, false);
						} else {
							intent.putExtra("function", "AccountManageAty");
							loadLogin(intent);
						}
						break;
					case "1019": // 原生用户信息
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "-- 用户信息");
						AnalyticsUtils.onEvent(this, String.valueOf(5006));
						if (isLogin()) {
							startActivity("AccountInfoAty", intent, true);
						} else {
							intent.putExtra("function", "AccountInfoAty");
							loadLogin(intent);
						}
						break;
					case "1020": // 原生绑定管理
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--绑定管理");
						if (isLogin()) {
							intent.setClass(BaseActivity.this, BindManagerActy.class);
							startActivity(intent);
						} else {
							intent.putExtra("function", "BindManagerActy");
							loadLogin(intent);
						}
						break;
					case "1021": // 原生设置
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--设置");
						AnalyticsUtils.onEvent(this, String.valueOf(5001));
						startActivity("MoreAty", intent, true);
						break;
					case "1029": // 原生换卡号
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--卡号变更");
						if (isLogin()) {
							startActivity("ChangeCardNumberActy", intent, true);
						} else {
							intent.putExtra("function", "ChangeCardNumberActy");
							loadLogin(intent);
						}
						break;
					case "1031": // 原生虚拟礼品详情
						LogUtils.log("0000", "BasePage--H5交互 -- 统一的点击跳转--" + activityGuid + "--虚拟礼品详情");
						// This case and a few others start a class directly, so no page is
						// recorded in ActivityRegistry for them.
						intent.setClass(BaseActivity.this, FictitiousGoodDetailActy.class);
						startActivity(intent);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 判断是否已登录
	 */
	public boolean isLogin() {
		// Creates and initializes the preferences helper if it is still null, so this can run
		// before it has been set up. The user counts as logged in only when both "customerid" and
		// "codeid" are non-empty.
		if(mShareFileUtils == null){
			mShareFileUtils = new PrefsHelper();
			initShareUtils();
		}

		if(!TextUtils.isEmpty(mShareFileUtils
				.getString("customerid", "")) && !TextUtils.isEmpty(mShareFileUtils
				.getString("codeid", ""))){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * 获取CustomerID， Sign
	 */
	public ComInfoBean getComInfo(){
		ComInfoBean bean = new ComInfoBean();
		String cardid = mShareFileUtils.getString("cardid", "");
		String codeid = mShareFileUtils.getString("codeid", "");
		String customerid = mShareFileUtils.getString("customerid", "");
		// A non-empty card id must have at least six characters, or substring throws. Example:
		// card "1234567890" and customer "42" give "789042"; an empty card id gives "".
		String originalCustomerId = (TextUtils.isEmpty(cardid)) ? "" : cardid.substring(6) + customerid;
		// Encodes the platform-default bytes with Base64.DEFAULT, which ends the output with a
		// newline; an empty input gives an empty string.
		String customerId = new String(Base64.encode(originalCustomerId.getBytes(), Base64.DEFAULT));
		// The sign covers the raw customerid plus codeid, not the encoded value, and is empty
		// whenever the encoded id is empty.
		String customerSign = TextUtils.isEmpty(customerId) ? "" : SignUtils.sign(customerid + codeid);
		bean.setCustomerId(customerId);
		bean.setSign(customerSign);
		return bean;
	}

}
