/*
 * Base for the app's activities. Each lifecycle callback logs the short class name and records a
 * numeric stage in mPageState, and creation and destruction add and remove the activity in
 * ActivityRegistry.activities. Subclasses supply the layout, view, data, listener and refresh
 * hooks; of these, only initShareUtils is called here, at the end of onCreate.
 */
package com.frame.activity;

import android.app.Activity;
import android.os.Bundle;

import com.frame.utils.LogUtils;
import com.frame.utils.PrefsHelper;

/**
 *  基本的页面 <br>
 * 1.监控每次页面的生命周期<br>
 * 
 * 
 */

public abstract class BaseActivity extends Activity {

	public PrefsHelper mShareFileUtils = new PrefsHelper();
	/**
	 * Lifecycle stage, numbered in callback order: 0 before onCreate, then 1 create, 2 start, 3
	 * restart, 4 resume, 5 pause, 6 stop and 7 destroy.
	 */
	public int mPageState = 0; 
	public String mLog = "";

	/**
	 * 初始化布局文件；
	 */
	protected abstract void initLayout();

	/**
	 * 初始化views
	 */
	protected abstract void initViews();


	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	public String getLocalClassNameBySelf() {
		String lClssName = getLocalClassName();
		LogUtils.debug("lClssName", lClssName);
		if (lClssName.contains(".")) {
			// String.split takes a regex, where "." would match every character, so dots are first
			// swapped for a literal separator; "ui.MainActivity" yields "MainActivity".
			String[] split = lClssName.replace(".", "@@").split("@@");
			lClssName = split[split.length - 1];
		}
		return lClssName;
	}

	/**
	 * 初始化分享sharedPreference
	 */
	public abstract void initShareUtils();

	/**
	 * 绑定点击事件监听 <br>
	 */
	protected abstract void bindEvents();

	/**
	 * 注册监听 <br>
	 */
	protected abstract void registerListeners();

	/**
	 * 刷新页面  <br>
	 * @param params
	 */
	public abstract void refresh(Object... params);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLog = getLocalClassNameBySelf();
		// The add runs while the log message is built, so the activity is registered whether or
		// not the debug line is printed; onDestroy removes it the same way.
		LogUtils.debug("yBaseActivity", mLog + ":-------------onCreate------------"
				+ ActivityRegistry.activities.add(this));

		mPageState=1;
		initShareUtils();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		LogUtils.debug("yBaseActivity",  mLog
				+ ":-------------onDestroy------------"
				+ ActivityRegistry.activities.remove(this));
		mPageState=7;
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.debug("yBaseActivity", mLog+":-------------onPause------------");

		mPageState=5;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtils.debug("yBaseActivity", mLog+":-------------onRestart------------");

		mPageState=3;
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.debug("yBaseActivity", mLog+":-------------onResume------------");

		mPageState=4;
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtils.debug("yBaseActivity", mLog+":-------------onStart------------");

		mPageState=2;
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.debug("yBaseActivity", mLog+":-------------onStop------------");

		mPageState=6;
	}


}
