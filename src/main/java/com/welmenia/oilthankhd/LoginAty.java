/*
 * Runs the login screen: the user enters a name and password, ticks the agreement box and taps
 * login, and handleAction sends a request. The reply reaches handleLoginResult in one of two ways:
 * through LoginHandler, when the message has what 8000 and requestType 1, or through a sticky
 * UserLoginEvent. On success the profile fields go into mShareFileUtils, and a thread pool saves
 * the account to account.obj and table_account. The screen named by the "function" extra then
 * opens and the activity finishes. onCreate must bind the views before resetViews, and must set
 * threadPool before initData, because loadSavedAccounts only schedules its read when the pool is
 * non-null.
 */
package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatParamsBody;

import com.welmenia.oilthankhd.adapter.LoginListAdapter;
import com.welmenia.oilthankhd.bean.DataBean;
import com.welmenia.oilthankhd.bean.UserLoginBean;
import com.welmenia.oilthankhd.bean.user.UserData;
import com.welmenia.oilthankhd.bean.user.UserLoginDataBean;
import com.welmenia.oilthankhd.bean.user.UserLoginInfoBean;
import com.welmenia.oilthankhd.db.AskQDbHelper;
import com.welmenia.oilthankhd.event.UserLoginEvent;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AesCipher;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.CryptoUtils;
import com.welmenia.oilthankhd.tools.DensityUtils;
import com.welmenia.oilthankhd.tools.KefuHelper;
import com.welmenia.oilthankhd.tools.ThreadPoolManager;
import com.frame.utils.DrawableUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginAty extends BaseActivity implements ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
	/**
	 * Kept for the 5001 branch, which passes them on for phone verification; loginUserPwd holds
	 * the CryptoUtils-encoded password, not the plain text.
	 */
	private String loginUserId, loginUserPwd;
	private ImageView loginBtn, arrowIv,eyeIv;
	private TextView leftTitleTv, centerTitleTv, rightTitleTv, forgetPasswordTv, registerTv,
			onlineServiceTv;
	private EditText userNameEt, passwordEt;
	private LinearLayout arrowLl,  eyeLl;
	private String goToUrl;
	private RelativeLayout leftLayout, loginRl;
	private boolean initialFlag = true;
	/**
	 * True while the account popup is on screen; onDismiss clears it, so it also covers dismissals
	 * from a tap outside the popup.
	 */
	private boolean popupShowing;
	/**
	 * The trimmed plain-text password from the last login tap; it is AES-encrypted before it is
	 * written to preferences or the database.
	 */
	private String password;
	private CheckBox agreementCheckBox;
	private boolean goToPublicWeb;
	private ImageView userNameDeleteIv,passwordDeleteIv;
	private LoginHandler handler;
    private PopupWindow accountPopup;
    private LoginListAdapter accountAdapter;
    private ListView accountListView;
    /**
     * The "tag" extra; "manual" makes a successful login set is_manual, and "webview" changes what
     * the back arrow does.
     */
    private String loginTag;
    /**
     * Set from onPageScrolled to the latest scroll position; an AtomicInteger so reads from any
     * thread see the last value.
     */
    private AtomicInteger currentPageIndex = new AtomicInteger(0);
    /**
     * Ordered oldest first and newest last, capped at 15 by rememberAccount; loadSavedAccounts
     * replaces the whole list from a pool thread.
     */
    private ArrayList<String> savedAccounts = new ArrayList<String>();
    private String userName;
    private ThreadPoolExecutor threadPool;
    /**
     * True once showAccountPopup has built the current popup; it is reset when an arrow tap
     * dismisses the popup, so the next tap rebuilds it from the current list.
     */
    private boolean accountListLoaded;
    private AskQDbHelper dbHelper;
    private boolean arrowDownShown = true;
    private boolean passwordHidden = true;

    /**
     * setBounds is needed because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
     * draws with the bounds the drawable already has, so without it the icon could be invisible;
     * here the icon is forced to a 20dp square left of the text.
     */
    private void setIconDrawable(TextView txt, int id) {
		Drawable drawable = DrawableUtils.getDrawable(this, id);
		int size = DensityUtils.dp2px(this, 20.0F);
		drawable.setBounds(0, 0, size, size);
		txt.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Branches on the server status string. Each success status stores the profile, saves the
	 * account, opens a screen and finishes. 4007 and 4009 show a dialog, 5001 opens phone
	 * verification, and 11 and 12 clear the session. A null result gets a generic toast.
	 */
	private void handleLoginResult(UserLoginBean result) {
		Intent it = new Intent();
		if (result != null) {
			String status = result.getStatus();
			String message = result.getMsg();
			LogUtils.info("0000", "------------login------------" + status);
			// All five of these statuses take the same success path; the code handles them alike.
			if (TextUtils.equals(status, "1000")
					|| TextUtils.equals(status, "1001")
					|| TextUtils.equals(status, "6005")
					|| TextUtils.equals(status, "6007")
					|| TextUtils.equals(status, "6008")) {
				UserLoginDataBean userData = result.getData();
				mShareFileUtils.put("rule_status", userData.getRule_status());
				mShareFileUtils.put("regulations_status", userData.getRegulations_status());
				mShareFileUtils.put("rule_link", userData.getLink().getRule_info());
				mShareFileUtils.put("regulations_link", userData.getLink().getRegulations());
				mShareFileUtils.put("xnuid_data", userData.getXnuid());
				mShareFileUtils.put("settingid_data", userData.getSettingid());
				final UserLoginInfoBean info = userData.getInfo();
				// Moves userName to the end of the saved name list before it is persisted, so it
				// becomes the name prefilled on the next visit.
				rememberAccount(userName);
				mShareFileUtils.put("cardid", info.getCardId());
				LogUtils.debug("1543","主卡卡号" + info.getCardId() + " username:" + userName+" provindeId: "+info.getProvinceId());
				mShareFileUtils.put("codeid", info.getCodeId());
				mShareFileUtils.put("customerid", info.getCustomerId());
				mShareFileUtils.put("loginname", info.getLoginName());
				mShareFileUtils.put("name", info.getName());
				mShareFileUtils.put("bigCustomerFlag", info.getBigCustomerFlag());
				LogUtils.debug("1542", "bigCustomerFlag" + info.getBigCustomerFlag());
				// The database work runs off the main thread; a user name gets one AskQ row, and
				// the account row is keyed by card id. Any exception is only printed, so a failed
				// save never blocks the navigation below.
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						try {
							if (!dbHelper.hasAskQ(userName)) {
								dbHelper.insertAskQ(userName);
							}
							saveAccount(info.getName(), info.getCardId(), password,info.getProvinceId());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				};
                // With no pool the database save is skipped, but the login still completes.
                if (threadPool!=null){
					threadPool.execute(runnable);
				}
				toastShow.show("登录成功");
				mShareFileUtils.put("isAutoLogin", true);
				mShareFileUtils.put("userid", userName);
				mShareFileUtils.put("mycardid", info.getCardId());
				mShareFileUtils.put("provinceId", info.getProvinceId());
				// Encrypted with the same AesCipher call that saveAccount uses for its password
				// column.
				mShareFileUtils.put("userpwd", AesCipher.encrypt(password));
				if (TextUtils.equals("manual", loginTag)) {
					mShareFileUtils.put("is_manual", "is_manual");
				}

				// At most one target screen is started, chosen by the "function" extra. A missing
				// or unknown value reaches the final else, which only sets goToPublicWeb to false,
				// so no screen is started here.
				if ("OilRecord".equals(getIntent().getStringExtra("function"))
						) {
					it.setClass(this, OilRecord.class);
					startActivity(it);
				} else if ("TicketRecordAty".equals(getIntent().getStringExtra("function"))
						) {
					it.setClass(this, TicketRecordAty.class);
					startActivity(it);
				}
				else if ("DelalllotteryWebActy".equals(getIntent().getStringExtra("function"))
						) {
					it.setClass(this, DelalllotteryWebActy.class);
					startActivity(it);
				}
				else if ("AccountInfoAty".equals(getIntent().getStringExtra("function"))
						) {
					it.setClass(this, AccountInfoAty.class);
					startActivity(it);
				}
				else if ("AccountManageAty".equals(getIntent().getStringExtra("function"))
						) {
					it.setClass(this, AccountManageAty.class);
					startActivity(it);
				}
				else if ("SuggestAty".equals(getIntent().getStringExtra("function"))
						) {
					it.setClass(this, SuggestAty.class);
					startActivity(it);
				}
				else if ("ViolationEnquiryWebActy".equals(getIntent().getStringExtra("function"))
						) {
					it.setClass(this, ViolationEnquiryWebActy.class);
					startActivity(it);
				}
				else if ("PwdChangeAty".equals(getIntent().getStringExtra("function"))
						) {
					it.setClass(this, PwdChangeAty.class);
					startActivity(it);
				}
				else if ("HomePage".equals(getIntent().getStringExtra("function"))
						) {
					it.setClass(this, GuidPageFraAty.class);
					startActivity(it);
				}
				else if ("MyVoucherActy".equals(getIntent().getStringExtra("function"))
						) {
					it.setClass(this, MyVoucherActy.class);
					startActivity(it);
				}
				else if ("BannerUrlShowWebviewAty".equals(getIntent().getStringExtra("function"))
						) {
					it.setClass(this, BannerUrlShowWebviewAty.class);
					startActivity(it);
				}
				else if ("WelUrlAcativity".equals(getIntent().getStringExtra("function"))
						) {
					it.setClass(this, WelUrlAcativity.class);
					startActivity(it);
				}
				else if ("BindManagerActy".equals(getIntent().getStringExtra("function"))
						) {
					it.setClass(this, BindManagerActy.class);
					startActivity(it);
				}
				else if ("IntegralDetailActy".equals(getIntent().getStringExtra("function"))
						) {
					it.setClass(this, IntegralDetailActy.class);
					startActivity(it);
				}
				else if ("IntegralRulesWebActy".equals(getIntent().getStringExtra("function"))
						) {
					it.setClass(this, IntegralRulesWebActy.class);
					startActivity(it);
				}
				else if ("ChangeCardNumberActy".equals(getIntent().getStringExtra("function"))
						) {
					it.setClass(this, ChangeCardNumberActy.class);
					startActivity(it);
				}
				else if ("LoginToPublicWebShowMainActy".equals(getIntent().getStringExtra("function"))
						|| "ScreenLoginToPublicWebShowMainActy".equals(getIntent().getStringExtra("function"))
						) {
					// Both public-web variants forward GO_TO_URL; the Screen variant also adds
					// TYPE_OF_URL "wel_page" below.
					goToUrl = getIntent().getStringExtra("GO_TO_URL");
					goToPublicWeb = true;
				} else {
					goToPublicWeb = false;
				}
				if (goToPublicWeb){
					if ("ScreenLoginToPublicWebShowMainActy".equals(getIntent()
							.getStringExtra("function"))){
						it.putExtra("TYPE_OF_URL", "wel_page");
					}
					it.putExtra("GO_TO_URL", goToUrl);
					it.setClass(this, PublicWebShowMainActy.class);
					startActivity(it);
				}
				// This check is separate from the routing above, so ArticlesWebActy can open on
				// top of the screen already started; passing 0,0 turns off the transition
				// animation.
				if (TextUtils.equals("0", userData.getRegulations_status())) {
					startActivity(new Intent(this, ArticlesWebActy.class));
					overridePendingTransition(0, 0);
				}

				// Every success path ends here, so returning from the target screen never lands
				// back on the login form.
				finish();
			} else if (TextUtils.equals(status, "4007")
					|| TextUtils.equals(status, "4009")) {
				showWarningDialog(message);
			} else if (TextUtils.equals(status, "5001")) {
				DataBean dataBean = result.getData().getData();
				UserData userData = new UserData();
				userData.setUserId(loginUserId);
				userData.setUserPwd(loginUserPwd);
				if ("LoginToPublicWebShowMainActy".equals(getIntent().getStringExtra("function"))) {
					goToUrl = getIntent().getStringExtra("GO_TO_URL");
					goToPublicWeb = true;
				} else {
					goToPublicWeb = false;
				}
				it.putExtra("data", dataBean);
				it.putExtra("USER_DATA", userData);
				it.putExtra("must_verify", "login");
				it.setClass(this, VerifyPhoneNumberActy.class);
				startActivity(it);
			} else if (TextUtils.equals(status, "11") || TextUtils.equals(status, "12")) {
				toastShow.show(message);
				// Blanks the profile keys with empty strings rather than removing them, then logs
				// out through the application object.
				mShareFileUtils.put("balance", "");
				mShareFileUtils.put("cardid", "");
				mShareFileUtils.put("codeid", "");
				mShareFileUtils.put("customerid", "");
				mShareFileUtils.put("grade", "");
				mShareFileUtils.put("lasttime", "");
				mShareFileUtils.put("loginname", "");
				mShareFileUtils.put("name", "");
				mShareFileUtils.put("xnuid_data", "");
				mShareFileUtils.put("settingid_data", "");
				((MyApplication) getApplication()).logout();
			}
			else if (TextUtils.equals(status, "account_manager_fail") || TextUtils.equals(status, "webview_login")) {
				// These two statuses only move focus back to the name field, with no toast.
				userNameEt.requestFocus();
			}
			else {
				toastShow.show(message);
				userNameEt.requestFocus();
			}
		} else {
			toastShow.show("系统异常，请稍后重试");
		}
	}

	/**
	 * Inserts a row when hasSavedAccount is false and otherwise updates the row matching cardId;
	 * cardId is left out of the update because it is the match key. It runs on a pool thread and
	 * closes the database itself.
	 */
	private void saveAccount(String userName, String cardId, String password,String provinceId) {
		SQLiteDatabase dbInsert;
		if (!hasSavedAccount(cardId)) {
			ContentValues values;
			LogUtils.debug("1542login", "name: " + userName);
			dbInsert = dbHelper.getWritableDatabase();
			values = new ContentValues();
			values.put("userName", userName);
			values.put("cardId", cardId);
			values.put("provinceId", provinceId);
			values.put("password", AesCipher.encrypt(password));
			dbInsert.insert("table_account", null, values);
		} else {
			ContentValues values;
			dbInsert = dbHelper.getWritableDatabase();
			values = new ContentValues();
			values.put("userName", userName);
			values.put("provinceId", provinceId);
			values.put("password", AesCipher.encrypt(password));
			dbInsert.update("table_account", values, "cardId=?",
					new String[]{cardId});
		}
		dbInsert.close();
	}
	/**
	 * Returns true when a row with this cardId exists or the table already holds 15 rows. Example:
	 * 15 rows and a new card gives true, so saveAccount runs an update where cardId matches, which
	 * touches no row, and the table stays at 15.
	 */
	public boolean hasSavedAccount(String cardId) {
		SQLiteDatabase dbQuery = dbHelper.getReadableDatabase();
		Cursor acursor = dbQuery.query("table_account",
				new String[]{"userName", "cardId"}, "cardId = ?",
				new String[]{cardId},
				null, null, null);
		// Counts every row, not just this card's, for the 15-row cap above.
		Cursor tcursor = dbQuery.rawQuery("select count(*) from table_account", null);
		tcursor.moveToFirst();
		long count = tcursor.getLong(0);
		if (acursor.getCount() != 0 || count >= 15) {
			acursor.close();
			tcursor.close();
			dbQuery.close();
			return true;
		} else {
			acursor.close();
			tcursor.close();
			dbQuery.close();
			return false;
		}
	}

	/**
	 * A single positive button opens FindPassWordAty; AlertDialog is cancelable by default, so
	 * back also closes it.
	 */
	private void showWarningDialog(String msg) {
		new AlertDialog.Builder(this).setTitle("温馨提示").setPositiveButton("修改密码", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(LoginAty.this, FindPassWordAty.class));
			}
		}).setMessage(msg).show();
	}

	/**
	 * Only builds the popup; the arrow handler in onClick shows it. The width copies loginRl's
	 * measured width, which is 0 before the first layout pass. Passing true makes the popup
	 * focusable, so it takes touches until it is dismissed.
	 */
	private void showAccountPopup() {
		accountAdapter = new LoginListAdapter(this, savedAccounts);
		accountListView = new ListView(this);
		accountListView.setAdapter(accountAdapter);
		accountListView.setOnItemClickListener(this);
		int width = loginRl.getWidth();
		accountPopup = new PopupWindow(accountListView, width, WindowManager.LayoutParams.WRAP_CONTENT, true);
		// A background is set on both branches because older PopupWindow versions only dismiss on
		// outside touches when they have one; API 21+ uses white, older versions an empty
		// BitmapDrawable.
		if (Build.VERSION.SDK_INT >= 21)
		{
			Drawable drawable = getBaseContext().getResources().getDrawable(android.R.color.white, null);
			accountPopup.setBackgroundDrawable(drawable);

		}else{
			accountPopup.setBackgroundDrawable(new BitmapDrawable());

		}

		accountPopup.setOutsideTouchable(true);
		accountPopup.setOnDismissListener(this);
	}

	/**
	 * Reads the serialized list back from account.obj on a pool thread. On a first run the file is
	 * missing, so openFileInput throws, the exception is printed and savedAccounts stays empty.
	 */
	private void loadSavedAccounts() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				ObjectInputStream oinStream = null;

				try {
					FileInputStream fiStream = openFileInput("account.obj");
					oinStream = new ObjectInputStream(fiStream);
					savedAccounts = (ArrayList<String>) oinStream.readObject();
					if (savedAccounts.size() > 0) {
						// The last element is the most recent login, so the name field is
						// prefilled with it, on the UI thread.
						final String lastName = savedAccounts.get(savedAccounts.size() - 1);
						// setText must run on the UI thread, and this code is still on the pool
						// thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								userNameEt.setText(lastName);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (oinStream != null) {
						try {
							oinStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
     if (threadPool!=null){
		 threadPool.execute(runnable);
	 }
	}

	/**
	 * Runs in onCreate before initData starts the account load, so clearing the name here cannot
	 * wipe the name prefilled later.
	 */
	private void resetViews() {
		centerTitleTv.setText("登录");
		ImageView leftImage = (ImageView) findViewById(R.id.left_image);
		leftImage.setImageResource(R.drawable.back_icon);
		leftTitleTv.setVisibility(View.VISIBLE);
		passwordEt.setText("");
		userNameEt.setText("");
		setPrivacyText();
	}

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.new_login, null);
	}

	/**
	 * With no network (type 0) it returns before showLoading, so no spinner is left running and no
	 * message is shown. Action 1 builds the login request from three parameters and tags it
	 * requestType 1, which LoginHandler checks for. Attaching handler is what routes the reply
	 * back to this activity.
	 */
	@Override
	protected void handleAction(int actionId, String... params) {
		if (NetworkUtils.getNetworkType(this) == 0) {
			return;
		}
		showLoading();
		// Takes the dispatcher returned by clearPending into the shared field before dispatching.
		mRequestDataSingleUitls = MessageDispatcher.clearPending();
		RequestTask task = null;
		switch (actionId) {
			case 1:
				task = RequestFactory.createRequestWithThreeParams(this, mShareFileUtils, params[0],
						params[1],params[2], R.string.user_login);
				task.requestType = 1;
				break;
			default:
				break;
		}
		task.handler = handler;
		mRequestDataSingleUitls.dispatch(task);
	}


	@Override
	protected void initLayout() {
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		leftTitleTv = (TextView) findViewById(R.id.left_title);
		centerTitleTv = (TextView) findViewById(R.id.center_title);
		rightTitleTv = (TextView) findViewById(R.id.right_title);
		forgetPasswordTv = (TextView) findViewById(R.id.login_forget_password);
		loginBtn = (ImageView) findViewById(R.id.login_login_btn);
		registerTv = (TextView) findViewById(R.id.login_register);
		agreementCheckBox = (CheckBox) findViewById(R.id.checkbox);
		onlineServiceTv = (TextView) findViewById(R.id.login_online_service);
		passwordEt = (EditText) findViewById(R.id.edit_password);
		arrowLl = (LinearLayout) findViewById(R.id.login_arrow_ll);
		eyeLl = (LinearLayout) findViewById(R.id.login_eye_ll);
		loginRl = (RelativeLayout) findViewById(R.id.login_rl);
		arrowIv = (ImageView) findViewById(R.id.login_arrow_iv);
		eyeIv = (ImageView) findViewById(R.id.login_eye_iv);
		userNameEt = (EditText) findViewById(R.id.auto_username);
		userNameDeleteIv = (ImageView) findViewById(R.id.user_name_delete_iv);
		passwordDeleteIv = (ImageView) findViewById(R.id.password_delete_iv);
	}

	/**
	 * Removing and re-adding the name removes duplicates and moves it to the end. Example: 15
	 * names plus a new one gives 16, so index 0, the oldest, is dropped. The whole list is then
	 * rewritten to account.obj in private mode on a pool thread.
	 */
	protected void rememberAccount(String acc) {
		if (acc == null || "".equals(acc)) {
			return;
		}
		savedAccounts.remove(acc);
		savedAccounts.add(acc);
		final int max = 15;
		if (savedAccounts.size() > max) {
			savedAccounts.remove(0);
		}
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				ObjectOutputStream oom = null;
				try {
					FileOutputStream fos = openFileOutput("account.obj", MODE_PRIVATE);
					oom = new ObjectOutputStream(fos);
					oom.writeObject(savedAccounts);
				} catch (Exception e) {
					// the account list is simply not saved
				} finally {
					if (oom != null) {
						try {
							oom.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
       if (threadPool!=null){
		   threadPool.execute(runnable);
	   }
	}

	@Override
	protected void initViews() {
		forgetPasswordTv.setOnClickListener(this);
		rightTitleTv.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		registerTv.setOnClickListener(this);
		leftLayout.setOnClickListener(this);
		arrowLl.setOnClickListener(this);
		eyeLl.setOnClickListener(this);
		userNameDeleteIv.setOnClickListener(this);
		passwordDeleteIv.setOnClickListener(this);
		// onTextChanged gets no final length, so start > 0 or count > 0 stands in for non-empty
		// text. Example: clearing the field gives start 0 and count 0, which hides the delete
		// icon; so does deleting only the first character.
		userNameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				if (count > 0 || start > 0){
					userNameDeleteIv.setVisibility(View.VISIBLE);
				}else {
					userNameDeleteIv.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		passwordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// The same test also swaps the login button between its enabled and disabled
				// images.
				if (start >0 || count > 0){
					passwordDeleteIv.setVisibility(View.VISIBLE);
					loginBtn.setImageResource(R.mipmap.login);
				}else {
					passwordDeleteIv.setVisibility(View.INVISIBLE);
					loginBtn.setImageResource(R.mipmap.nologin);
				}
				Log.d("15444","start: "+start+" before: "+before+" count:"+count);
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	@Override
	protected void initData() {
		// dbHelper must exist before any login result arrives, since the success path uses it on
		// the pool.
		dbHelper = new AskQDbHelper(LoginAty.this);
		loadSavedAccounts();
		// The support button in the title bar shows only when ONLINE_SERVICE is "1".
		if (TextUtils.equals("1", mShareFileUtils.getString("ONLINE_SERVICE", ""))) {
			rightTitleTv.setVisibility(View.VISIBLE);
			setIconDrawable(rightTitleTv, R.drawable.pop_online);
		}else{
			rightTitleTv.setVisibility(View.GONE);
		}

	}

	/**
	 * Span offsets come from the piece lengths. The prefix is 12 characters and each bracketed
	 * title is 6, so the agreement link covers [12,18), the space sits at 18, the privacy link
	 * covers [19,25) and the final full stop sits at 25.
	 */
	public void setPrivacyText() {
		int prefixLength = "已仔细阅读并同意油中感谢".length();
		StringBuilder astr = new StringBuilder();
		astr.append("已仔细阅读并同意油中感谢");
		int agreementLength = "《服务协议》".length();
		astr.append("《服务协议》");
		astr.append(" ");
		int privacyLength = "《隐私政策》".length();
		astr.append("《隐私政策》");
		astr.append("。");
		SpannableString sp = new SpannableString(astr.toString());
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				AnalyticsUtils.onEvent(LoginAty.this, String.valueOf(2014));
				Intent intent = new Intent();
				intent.setClass(LoginAty.this, ServiceAgreementActy.class);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getColorValues(R.color.blue_privacys_txt));
				ds.setUnderlineText(false);
			}
		};
		sp.setSpan(clickableSpan, prefixLength, prefixLength + agreementLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ClickableSpan clickableSpan1 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				AnalyticsUtils.onEvent(LoginAty.this, String.valueOf(2013));
				Intent intent = new Intent();
				intent.setClass(LoginAty.this, PrivacyActy.class);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getColorValues(R.color.blue_privacys_txt));
				ds.setUnderlineText(false);
			}
		};
		sp.setSpan(clickableSpan1, prefixLength + agreementLength + 1,
				prefixLength + agreementLength + 1 + privacyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A transparent highlight hides the tap flash on the links; LinkMovementMethod is what
		// lets a ClickableSpan receive clicks.
		onlineServiceTv.setHighlightColor(0x00000000);
		onlineServiceTv.setMovementMethod(LinkMovementMethod.getInstance());
		onlineServiceTv.setText(sp);
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.left_layout:
				// With the "webview" tag the activity only finishes; otherwise a logged-in user is
				// first sent to the home tab.
				if ("webview".equals(getIntent().getStringExtra("tag"))) {

				} else {
					if (isLogin()) {
						mShareFileUtils.put("fragmentFlag", R.id.tab_home_layout);
						intent.setClass(LoginAty.this, GuidPageFraAty.class);
						startActivity(intent);
					}
				}
				finish();
				break;
			case R.id.right_title:
				AnalyticsUtils.onEvent(this, String.valueOf(2009));
				ChatParamsBody chatParamsBody = new ChatParamsBody();
				chatParamsBody.startPageTitle = "登录_Android";
				chatParamsBody.startPageUrl = "http://www.app.example?souce=android_dl";
				KefuHelper.startKefuChat(LoginAty.this, mShareFileUtils, "", chatParamsBody);

				break;
			case R.id.login_login_btn:
				AnalyticsUtils.onEvent(this, String.valueOf(5103));
				// Validation runs in order: name, password, then the agreement box, and stops at
				// the first failure. The password is CryptoUtils-encoded before it is sent; if
				// encoding throws, no request goes out.
				userName =  userNameEt.getEditableText().toString()
						.trim();
				password = passwordEt.getEditableText().toString().trim();
				if (TextUtils.isEmpty(userName)) {
					toastShow.show("用户名不能为空");
					userNameEt.requestFocus();
				} else if (TextUtils.isEmpty(password)) {
					toastShow.show("密码不能为空");
					passwordEt.requestFocus();
				}else if (!agreementCheckBox.isChecked()) {
					toastShow.show("请阅读并同意服务协议、隐私条款");
				} else {
					try {
						loginUserId = userName;
						loginUserPwd = CryptoUtils.encode(password);
						handleAction(1, loginUserId,
																loginUserPwd,"1");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				break;
			case R.id.login_register:
				AnalyticsUtils.onEvent(this, String.valueOf(5101));
				startActivity("AccountAty", intent, true);
				break;
			case R.id.login_forget_password:
				AnalyticsUtils.onEvent(this, String.valueOf(5102));
				startActivity("FindPassWordAty", intent, true);
				break;
			case R.id.user_name_delete_iv:
				userNameEt.setText("");
				break;
			case R.id.password_delete_iv:
				passwordEt.setText("");
				break;
			case R.id.login_eye_ll:
				// Switches between a visible password type and a masked one, with passwordHidden
				// tracking which is active.
				if (passwordHidden){
					eyeIv.setImageResource(R.mipmap.eye);
					passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					passwordHidden = false;
				}else{
					eyeIv.setImageResource(R.mipmap.close_eye);
					passwordEt.setInputType(InputType.TYPE_CLASS_TEXT|
							InputType.TYPE_TEXT_VARIATION_PASSWORD);
					passwordHidden = true;
				}

				break;
			case R.id.login_arrow_ll:
				// The first tap flips the arrow up, builds the popup if there are saved names, and
				// shows it. A tap while it shows dismisses it and drops it, so the next tap
				// rebuilds it from the current list.
				if (arrowDownShown){
					arrowIv.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
					arrowDownShown = false;
				}
				if (savedAccounts != null) {
					if (savedAccounts.size() > 0) {
						// The popup is built on a tap that finds saved accounts and no popup.
						if (!accountListLoaded) {
							accountListLoaded = true;
							showAccountPopup();
						}
					}
				}
				if (accountPopup != null) {
					if (!popupShowing) {
						accountPopup.showAsDropDown(loginRl, 0, 0);
						popupShowing = true;
					} else {
						accountPopup.dismiss();
						accountPopup = null;
						accountListLoaded = false;
					}
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.info("0000", "LoginAty function = " + getIntent().getStringExtra("function"));
		initLayout();
		handler = new LoginHandler(this);
        threadPool = ThreadPoolManager.getExecutor();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		loginTag = getIntent().getStringExtra("tag");
		resetViews();
		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		removeEventBus();
		super.onDestroy();
	}
	@Override
	public void refresh(Object... param) {

	}

	/**
	 * Receives replies for tasks whose handler was set in handleAction; as an inner class it calls
	 * the activity's methods directly.
	 */
	private class LoginHandler extends Handler {
		private WeakReference<LoginAty> aWeakReference;

		public LoginHandler(LoginAty activity) {
			aWeakReference = new WeakReference<LoginAty>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Only what == 8000 with requestType 1 is treated as a login reply. hideLoading runs for
			// every message, so the loading shown in handleAction is cleared whatever the outcome.
			RequestTask task = (RequestTask) msg.obj;
			switch (msg.what) {
				case 8000:
					if (1 == task.requestType) {
						UserLoginBean result = (UserLoginBean) task.result;
						handleLoginResult(result);
					}
					break;
				default:
					break;
			}
			hideLoading();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPageIndex.getAndSet(position);
	}

	@Override
	public void onPageSelected(int position) {

	}


    @Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDismiss() {
		popupShowing = false;
		arrowIv.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
		arrowDownShown = true;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// dismiss triggers onDismiss, which restores the down arrow.
		userNameEt.setText(savedAccounts.get(position));
		accountPopup.dismiss();
	}

	/**
	 * Being sticky, an event posted before this activity registered is delivered when it
	 * registers. Removing it stops the same result being handled again by a later LoginAty. A null
	 * event closes the screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEvent(UserLoginEvent event) {
		if (event != null) {
			LogUtils.info("0000", "OnEvent -- 事件 -- LoginAty");
			UserLoginEvent ebStickyEvent = EventBus.getDefault().getStickyEvent(UserLoginEvent.class);
			if (ebStickyEvent != null) {
				EventBus.getDefault().removeStickyEvent(ebStickyEvent);
			}
			handleLoginResult(event.userLoginBean);
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the title-bar back arrow without the webview check: it opens home if logged
		// in, then finishes. It returns false for every key, so the default key handling still
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isLogin()) {
				Intent intent = new Intent();
				mShareFileUtils.put("fragmentFlag", R.id.tab_home_layout);
				intent.setClass(LoginAty.this, GuidPageFraAty.class);
				startActivity(intent);
			}
			finish();
		}
		return false;
	}
}
