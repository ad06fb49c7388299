/*
 * Settings screen offering an update check, help, contact, the service agreement, account
 * cancellation and logout. Tapping the update row calls handleAction, which dispatches one renew
 * request whose reply reaches responseHandler. That handler picks a latest-version toast, a forced
 * upgrade page, an optional upgrade dialog, or clearing the stored session and going to login.
 * newVersionId and downloadUrl are set by the handler and read later by the dialog and
 * openUpgradePage, so a reply must arrive before either uses them. Logout goes through a
 * confirmation dialog that clears session keys, empties the cart and closes this screen.
 */
package com.welmenia.oilthankhd;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.update.UpdateInfoBean;
import com.welmenia.oilthankhd.bean.update.UpdateInfos;
import com.welmenia.oilthankhd.fragment.ShoppingsCartFragment;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;
import com.frame.utils.ySysInfoUtils;

@SuppressLint("NewApi")
public class MoreAty extends BaseActivity {
	private RelativeLayout updateLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout linkLayout;
	private RelativeLayout serviceLayout;
	private TextView versionText;
	private TextView centerTitle;
	private RelativeLayout cancellationLayout;
	private RelativeLayout exitLayout;
	private View lineView;
	private TextView leftTitle;
	private RelativeLayout leftLayout;
	private AlertDialog updateDialog;
	private UpdateInfoBean updateInfo;
	private String downloadUrl;
	private String newVersionId;
	public AlertDialog.Builder logoutDialogBuilder;
	// 帮助页面url
	private String HELP_url_320 = "http://www.service.example/app/more/help/index_320.html";
	private String HELP_url_480 = "http://www.service.example/app/more/help/index_480.html";
	private String HELP_url_360 = "http://www.service.example/app/more/help/index_360.html";
	private String HELP_url_400 = "http://www.service.example/app/more/help/index_400.html";

	/**
	 * For what 8000 the result is read as UpdateInfos, and 8002 opens timeOutDialog. The 8000 case
	 * calls hideLoading on entry, so the early return for an up-to-date version has still hidden
	 * loading.
	 */
	Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			RequestTask rt = (RequestTask) msg.obj;
			switch (msg.what) {
			case 8000:
				hideLoading();
				UpdateInfos updateInfoBean = (UpdateInfos) rt.result;

				if ("0".equals(updateInfoBean.getResponse())) {

					updateInfo = updateInfoBean.getInfo();
					newVersionId = updateInfo.getVersionid();
					downloadUrl = updateInfo.getUrl();
					// The version id and URL are stored before the isnew check so the dialog and
					// the upgrade page can read them.
					if ("0".equals(updateInfo.getIsnew())) {
						ToastUtils.showToast(MoreAty.this, "当前版本为最新版本!");
						loadingLayout.setVisibility(View.INVISIBLE);
						return;
					} else {
						
						// When isforced is "1", the dialog is skipped and the upgrade page opens
						// directly. Any other value lets the user postpone.
						if ("1".equals(updateInfo.getIsforced())) {
							openUpgradePage();
						}  else {
							showUpgradeDialog();
						}
						
					}
				} else if ("11".equals(updateInfoBean.getResponse())) {
					// Response "11" blanks the stored account keys, clears the cart and goes to
					// login. Unlike logout, it leaves the expiry, rule and regulations keys alone
					// and does not finish this screen.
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
					
					MyApplication myApp = (MyApplication) getApplication();
					 myApp.clearCart();

					Intent newintent3 = new Intent();
					startActivity("LoginAty", newintent3, false);
				} else {
					ToastUtils.showToast(MoreAty.this, updateInfoBean.getResult());
				}

				break;
			case 8002:
				timeOutDialog();
				break;
			default:
				break;
			}
			hideLoading();
		}

	};

	/**
	 * The button in the negative slot, labelled R.string.sure, performs the logout. The positive
	 * slot, labelled R.string.cancel, only closes the dialog.
	 */
	private void showLogoutDialog() {
		logoutDialogBuilder = new AlertDialog.Builder(this);
		logoutDialogBuilder.setMessage("您确认退出账户吗？")
				.setNegativeButton(getString(R.string.sure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								mShareFileUtils.putString("balance", "");
								mShareFileUtils.putString("cardid", "");
								mShareFileUtils.putString("codeid", "");
								mShareFileUtils.putString("customerid", "");
								mShareFileUtils.putString("grade", "");
								mShareFileUtils.putString("lasttime", "");
								mShareFileUtils.putString("loginname", "");
								mShareFileUtils.putString("name", "");
								mShareFileUtils.putString("expiredPoints", "");
								mShareFileUtils.putString("expiredDate", "");
								mShareFileUtils.putString("xnuid_data", "");
								mShareFileUtils.putString("settingid_data", "");
								mShareFileUtils.remove("rule_status");
								mShareFileUtils.remove("rule_link");
								mShareFileUtils.remove("regulations_status");
								mShareFileUtils.remove("regulations_link");
								
								MyApplication myApp = (MyApplication) getApplication();
								myApp.clearCart();
								
								// Resets the cart badge to hidden with a count of 0 so it matches
								// the emptied cart.
								ShoppingsCartFragment scf = ShoppingsCartFragment.addContent();
								scf.updateBadge(false, 0);
								
								MoreAty.this.finish();
							}
						})
				.setPositiveButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).show();
	}
	/**
	 * The message embeds newVersionId from the last reply. "马上升级" opens the upgrade page with
	 * downloadUrl, and "稍后升级" only dismisses the dialog.
	 */
	private void showUpgradeDialog() {
		updateDialog = new AlertDialog.Builder(MoreAty.this)
				.setTitle("温馨提示")
				.setPositiveButton("马上升级",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								openUpgradePage();
								updateDialog.dismiss();
							}
						})
				.setNegativeButton("稍后升级",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								updateDialog.dismiss();
							}
						}).setMessage("有可以更新的版本" + newVersionId + "是否升级？")
				.create();
		updateDialog.show();
	}
	/**
	 * Passes downloadUrl under the "url" extra and adds FLAG_ACTIVITY_NEW_TASK before starting
	 * UpgradeVersionActivity.
	 */
	private void openUpgradePage() {
		Intent intent = new Intent();
		intent.putExtra("url", downloadUrl);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(MoreAty.this, UpgradeVersionActivity.class);
		startActivity(intent);
	}
	@Override
	public void refresh(Object... params) {

	}

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.more, null);
	}

	/**
	 * method and params are ignored, so every call dispatches the same renew request. Without
	 * network it returns before showLoading, so the tap shows nothing.
	 */
	@Override
	protected void handleAction(int method, String... params) {
		int type = NetworkUtils.getNetworkType(MoreAty.this);
		if(type == 0){
			return;
		}
		
		showLoading();
		mRequestDataSingleUitls = MessageDispatcher.clearPending();
		RequestTask rt = RequestFactory.createTypedRequest(MoreAty.this,
				mShareFileUtils, R.string.renew);
		rt.handler = responseHandler;
		mRequestDataSingleUitls.dispatch(rt);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initLayout must run before initData and initViews, because both use the views it
		// assigns.
		super.onCreate(savedInstanceState);
		initLayout();
		initData();
		initViews();
	}

	@Override
	protected void initLayout() {
		updateLayout = (RelativeLayout) findViewById(R.id.rel_update);
		helpLayout = (RelativeLayout) findViewById(R.id.rel_help);
		linkLayout = (RelativeLayout) findViewById(R.id.rel_link);
		serviceLayout = (RelativeLayout) findViewById(R.id.rel_service);
		centerTitle = (TextView) findViewById(R.id.center_title);
		versionText = (TextView) findViewById(R.id.app_version_name);
		leftTitle = (TextView) findViewById(R.id.left_title);
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		lineView = findViewById(R.id.line_view);
		cancellationLayout = (RelativeLayout) findViewById(R.id.rel_cancellation);
		exitLayout = (RelativeLayout) findViewById(R.id.exit_rl);

	}

	@Override
	protected void initViews() {
		updateLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		linkLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		leftLayout.setOnClickListener(this);
		leftTitle.setOnClickListener(this);
		cancellationLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The cancellation row, separator and exit row show only when logged in. The exit row uses
		// INVISIBLE rather than GONE, so it keeps its space in the layout.
		if (isLogin()) {
			cancellationLayout.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
			exitLayout.setVisibility(View.VISIBLE);
		} else {
			cancellationLayout.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
			exitLayout.setVisibility(View.INVISIBLE);
		}
		versionText.setText("当前版本号：" + "V" + ySysInfoUtils.getVersionName(this));
		centerTitle.setText(getString(R.string.settings));

		ImageView leftImage = (ImageView) findViewById(R.id.left_image);
		leftImage.setImageResource(R.drawable.back_icon);
	}

	@Override
	public void onClick(View v) {

		// A fresh Intent is made on each click. Only the help, contact, service and cancellation
		// branches use it.
		Intent intent = new Intent();

		
		// Logs the screen width on every click, whichever view was tapped.
		LogUtils.error("XZQ", ySysInfoUtils.getDisplayMetrics(this).widthPixels + "  width");
		
		switch (v.getId()) {
			case R.id.left_title:
			case R.id.left_layout:
				backPage();
				break;
			case R.id.rel_update:
				handleAction(0, "");
				break;
			case R.id.rel_help:
				startActivity("HelpAty",intent,true);
				
				break;
			case R.id.rel_link:
				intent.putExtra("title", "联系我们");
				startActivity("LinkWeAty",intent,true);
				break;
			case R.id.rel_service:
				intent.setClass(this, ServiceAgreementActy.class);
				startActivity(intent);
				break;
			case R.id.rel_cancellation:
				intent.setClass(this, CancellationInfoActy.class);
				startActivity(intent);
				// This screen finishes after opening cancellation, so backing out of that screen
				// does not return here.
				finish();
				break;
			case R.id.exit_rl:
				// Auto-login is switched off and the event recorded before the dialog shows, so
				// both take effect even if the user then cancels.
				mShareFileUtils.putBoolean("isAutoLogin",false);
				AnalyticsUtils.onEvent(this,String.valueOf(5002));
				showLogoutDialog();
				break;
		}
	}

}
