/*
 * Abstract fragment base that builds a shared screen shell around a subclass layout (top
 * navigation bar, content container, shade overlay and loading spinner) and tracks its lifecycle
 * in lifecycleState. onCreateView inflates the shell, inserts the subclass layout from
 * getLayoutId, then calls initViews, initData and initListener in that order. A static PrefsHelper
 * shared by every subclass backs the credential check and getComInfo, which builds an encoded
 * customer id and a signature. Helpers show and hide the loading overlay, launch activities
 * through ActivityRegistry, and open timeout and permission dialogs that lead to system settings.
 */
package com.welmenia.oilthankhd.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.ComInfoBean;
import com.welmenia.oilthankhd.fragment.callback.FragmentHost;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.tools.SignUtils;
import com.frame.activity.ActivityRegistry;
import com.frame.utils.LogUtils;
import com.frame.utils.PrefsHelper;

public abstract class BaseFragment extends Fragment implements
		ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener,
		View.OnTouchListener
{
	/**
	 * 提示信息
	 * 
	 */
	private TextView loadingText;

	/**
	 * 布局容器
	 */
	private RelativeLayout contentContainer;

	/**
	 * 顶部导航栏
	 */
	private LinearLayout topNavigation;
	public RelativeLayout topBottomNavigation;

	/**
	 * 菊花
	 */
	private ImageView loadingSpinner;

	/**
	 * 加载中。。。 的布局
	 */
	public RelativeLayout loadingLayout;

	// Shade overlay
	public LinearLayout shadeLayout;
	private Animation spinAnimation;
	private Animation shadeAnimation;

	/**
	 * 是否正在加载
	 */
	public boolean loading;
	public boolean dataLoaded;
	public boolean netAvailable;

	public MessageDispatcher messageHandler;

	/**
	 * Set before each super call in the lifecycle overrides: 1 onCreate, 2 onStart, 4 onResume, 5
	 * onPause, 6 onStop, 7 onDestroy; it stays 0 until onCreate runs.
	 */
	public int lifecycleState = 0;
	public String pageName = "";

	protected TextView leftTitle;
	protected TextView centerTitle;
	protected TextView rightTitle;
	
	public TextView getLeftTitle() {
		return leftTitle;
	}

	/**
	 * 左标题点击响应的区域
	 */
	protected RelativeLayout leftLayout;

	/**
	 * 右区域
	 */
	protected LinearLayout rightLayout;

	public FragmentHost host;

	public AlertDialog.Builder timeoutDialogBuilder;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		lifecycleState = 1;
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_base, container, false);
		pageName = getSimpleClassName();
		contentContainer = (RelativeLayout) view
				.findViewById(R.id.base_content);
		topNavigation = (LinearLayout) view.findViewById(R.id.navigate_top);
		topBottomNavigation = (RelativeLayout) view.findViewById(R.id.navigation_top_bottom);
		leftTitle = (TextView) view.findViewById(R.id.left_title);
		centerTitle = (TextView) view.findViewById(R.id.center_title);
		rightTitle = (TextView) view.findViewById(R.id.right_title);
		leftLayout = (RelativeLayout) view.findViewById(R.id.left_layout);
		rightLayout = (LinearLayout) view.findViewById(R.id.right_layout);
		shadeLayout = (LinearLayout) view.findViewById(R.id.shadeBg);
		// init loading view
		loadingLayout = (RelativeLayout) view.findViewById(R.id.loadingLayout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		View loadingDialog = createLoadingView();
		if (loadingDialog == null)
		{
			loadingLayout.setVisibility(View.GONE);
		} else
		{
			loadingLayout.addView(loadingDialog);
		}
		// These are looked up on the whole shell after loading_dialog was added, so these ids can
		// come from that inflated layout.
		loadingSpinner = (ImageView) view.findViewById(R.id.quanquan);
		loadingText = (TextView) view.findViewById(R.id.quanMsg);
		spinAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.quanquan);
		spinAnimation.setInterpolator(new LinearInterpolator());
		shadeAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.shade_alpha);
		
		// The host activity must implement FragmentHost, or this cast throws ClassCastException.
		host = (FragmentHost) getActivity();
		
		// Order matters: addContent needs contentContainer from above, and initViews runs after it
		// so subclasses can find views from their own layout inside the passed root.
		initPrefs();
		addContent();
		initViews(view);
		initData();
		initListener();
		return view;
	}

	private View createLoadingView()
	{
		return getActivity().getLayoutInflater().inflate(R.layout.loading_dialog, null);
	}

	/**
	 * 本地化参数
	 */
	public void initPrefs()
	{
		if (prefs == null)
		{
			prefs = new PrefsHelper();
		}
		// Re-initialises the shared static helper with the OilThank private store on every call,
		// so all fragments read the same preferences.
		prefs.init(getActivity(), "OilThank",
				Context.MODE_PRIVATE);
	}

	/**
	 * Reads cardid, codeid and customerid from prefs. A non-empty cardid loses its first six
	 * characters and gets customerid appended: cardid "ABCDEF123" with customerid "77" becomes
	 * "12377", which is then Base64-encoded with DEFAULT flags. A non-empty cardid must have at
	 * least six characters, or substring throws. The sign is SignUtils.sign(customerid + codeid)
	 * only when the encoded id is non-empty, so an empty cardid gives an empty id and an empty
	 * sign.
	 */
	public ComInfoBean getComInfo()
	{
		ComInfoBean mCom = new ComInfoBean();
		// card
		String cardid = prefs.getString("cardid", "");
		String codeid = prefs.getString("codeid", "");
		String customerid = prefs.getString("customerid", "");
		
		if (!TextUtils.isEmpty(cardid))
		{
			cardid = cardid.substring(6) + customerid;
		} else
		{
			cardid = "";
		}
		
		// Base64 of an empty byte array is empty, so the check below still tells the no-card case
		// apart.
		cardid = new String(Base64.encode(cardid.getBytes(), Base64.DEFAULT));
		
		if (!TextUtils.isEmpty(cardid))
		{
			codeid = SignUtils.sign(customerid + codeid);
		} else
		{
			codeid = "";
		}
		
		mCom.setCustomerId(cardid);
		mCom.setSign(codeid);
		return mCom;
	}

	/**
	 * 显示覆盖层
	 */
	public void showShade()
	{
		// The visible shade consumes clicks and reports them to this fragment's onClick.
		shadeLayout.setOnClickListener(this);
		shadeLayout.setVisibility(View.VISIBLE);
		shadeLayout.startAnimation(shadeAnimation);
	}

	/**
	 * 显示加载中。。。 的前提
	 */
	public void showLoading()
	{
		showShade();
		loadingText.setText("正在载入...");
		loading = true;
		loadingLayout.setVisibility(View.VISIBLE);
		loadingSpinner.startAnimation(spinAnimation);
	}

	/**
	 * 隐藏加载中。。。
	 */
	public void hideLoading()
	{
		// Also resets dataLoaded and netAvailable, and clears both running animations so the
		// hidden views stop animating.
		hideShade();
		loading = false;
		dataLoaded = false;
		netAvailable = false;
		loadingLayout.setVisibility(View.GONE);
		loadingSpinner.clearAnimation();
		shadeLayout.clearAnimation();
	}

	/**
	 * 隐藏覆盖层
	 */
	public void hideShade()
	{
		shadeLayout.setVisibility(View.GONE);
	}

	/**
	 * 跨包获取activity类名
	 * 
	 * @return 类名
	 */
	public String getSimpleClassName()
	{
		// getLocalClassName gives the name relative to the app package, e.g. "ui.MainActivity".
		// The dots are swapped for @@ before splitting because split takes a regular expression in
		// which '.' matches any character; the example yields "MainActivity". A name without dots
		// is returned as is.
		String className = getActivity().getLocalClassName();// 全类名
		if (className.contains("."))// 说明有包名
		{
			className = className.replace(".", "@@");
			String locals[] = className.split("@@");
			className = locals[locals.length-1];
		}
		return className;
	}

	/**
	 * 本地存储
	 */
	public static PrefsHelper prefs = new PrefsHelper();

	/**
	 * set center title
	 * 
	 * @param titleId
	 */
	public void setCenterTitleRes(int titleId)
	{
		centerTitle.setText(titleId);
	}

	/**
	 * 设置左标题
	 * 
	 * @param title
	 */
	public void setLeftTitle(String title, int color)
	{
		leftTitle.setText(title);
		leftTitle.setTextColor(getColor(color));
	}

	/**
	 * 初始化数据，绑定数据源等操作
	 */
	protected abstract void initData();

	/**
	 * 初始化布局
	 */
	protected abstract void initViews(View v);

	/**
	 * 绑定控件的监听事件等
	 */
	protected abstract void initListener();

	/**
	 * 需要子类完善内容布局
	 * 
	 * @return 布局
	 */
	protected abstract int getLayoutId();

	private void addContent()
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		contentContainer.addView(
				getActivity().getLayoutInflater().inflate(getLayoutId(), null),
				params);
	}

	/**
	 * colorId must name a string resource whose text Color.parseColor accepts, such as "#FF3300";
	 * other text makes parseColor throw IllegalArgumentException.
	 */
	public int getColor(int colorId)
	{
		String colorString = getActivity().getResources().getString(
				colorId);
		return Color.parseColor(colorString);
	}

	public void setCenterTitle(String title)
	{
		centerTitle.setText(title);
	}

	public void setTopNavigationVisible(boolean show) {
		topNavigation.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Records tag under a timestamped key in ActivityRegistry before resolving tag to a class.
	 * When no class is found nothing is launched, but the record has already been made. The
	 * intent's component is replaced by the resolved class.
	 */
	public void startTargetActivity(String tag, Intent intent, boolean keepAlive)
	{
		ActivityRegistry.pushPage(tag, tag + System.currentTimeMillis());
		// setFlags replaces any flags the caller set.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Class<?> target = ActivityRegistry.getActivityClass(getActivity(), tag);
		LogUtils.debug("1542","targetClass: "+ target);
		if (target != null)
		{
			intent.setClass(getActivity(), target);
			startActivity(intent);
		}
	}

	public abstract void handleData(Object... obj);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// eat every touch event.
		view.setOnTouchListener(this);
	}

	/**
	 * 判断是否有了帐号，且已登录
	 * @return
     */
	public boolean hasCredentials() {
		if (prefs == null) {
			prefs = new PrefsHelper();
			initPrefs();
		}
		// Both customerid and codeid must be non-empty; if either one is missing the result is
		// false.
		String customerid = prefs.getString("customerid", "");
		String codeid = prefs.getString("codeid", "");
		return !TextUtils.isEmpty(customerid) && !TextUtils.isEmpty(codeid);
	}

	/**
	 * Returning true consumes every touch on the root view, so touches on empty areas do not reach
	 * views stacked underneath this fragment.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}

	@Override
	public void onDestroy()
	{
		lifecycleState = 7;
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		lifecycleState = 5;
		super.onPause();
	}

	@Override
	public void onResume()
	{
		lifecycleState = 4;
		super.onResume();
	}

	@Override
	public void onStart()
	{
		lifecycleState = 2;
		super.onStart();
	}

	@Override
	public void onStop()
	{
		lifecycleState = 6;
		super.onStop();
	}

	protected abstract void showMessage(int ResId, String... str);


	public void showTimeoutDialog()
	{
		// The builder is created only once and reused, and every call shows a dialog from it.
		if (timeoutDialogBuilder == null)
		{
			timeoutDialogBuilder = new AlertDialog.Builder(getActivity());
			// The negative button, labelled sure, opens Wi-Fi settings; the positive button,
			// labelled cancel, only cancels the dialog.
			timeoutDialogBuilder
					.setMessage(getString(R.string.timeout))
					.setNegativeButton(getString(R.string.sure),
							new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									String intentName;

									try
									{
										Intent wifiIntent = new Intent();
										// API 11 and above use the Settings$WifiSettingsActivity
										// component and older versions use the wifi.WifiSettings
										// class; any failure to start it, such as the component
										// not existing, is caught and only printed.
										if (Build.VERSION.SDK_INT >= 11)
										{
											intentName = "com.android.settings.Settings$WifiSettingsActivity";

										} else
										{
											intentName = "com.android.settings.wifi.WifiSettings";

										}
										wifiIntent.setClassName(
												"com.android.settings",
												intentName);
										startActivity(wifiIntent);
									} catch (Exception e)
									{

										e.printStackTrace();
									}

								}
							})
					.setPositiveButton(getString(R.string.cancel),
							new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									dialog.cancel();

								}
							});
		}
		timeoutDialogBuilder.show();
	}
	
	/**
	 * Builds a fresh dialog with the given context on each call. The settings button opens this
	 * app's details page in a new task kept out of history and recents, and the cancel button only
	 * lets the dialog close.
	 */
	public void showPermissionDialog(Context context){
		android.support.v7.app.AlertDialog.Builder builder=new android.support.v7.app.AlertDialog.Builder(context);
		builder.setTitle("温馨提示");
		builder.setMessage("当前功能需要手动开启权限，是否前往开启？");
		builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent=new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse("package:"+getActivity().getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

}
