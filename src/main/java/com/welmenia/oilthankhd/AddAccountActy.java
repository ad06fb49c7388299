/*
 * Screen for adding another account. The user enters a name and password, the password is encoded
 * with CryptoUtils and sent as a type 1 request, and the reply comes back through AccountHandler
 * on the thread that created it in onCreate. On status "1000" the name is moved to the end of a
 * recent-names list, which is kept in the private file account.obj. An AskQDbHelper entry is added
 * for the name if missing, the returned name, card id, province and AES-encrypted password go to
 * table_account on a pool thread, and the screen closes. onCreate runs initLayout before initData
 * and initViews because both use the views it looks up, and a dropdown built from the same
 * recent-names list lets the user pick an earlier name.
 */
package com.welmenia.oilthankhd;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.adapter.LoginListAdapter;
import com.welmenia.oilthankhd.bean.UserAddBean;
import com.welmenia.oilthankhd.bean.UserAddInfoBean;
import com.welmenia.oilthankhd.db.AskQDbHelper;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AesCipher;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.CryptoUtils;
import com.welmenia.oilthankhd.tools.ThreadPoolManager;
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

@SuppressLint("NewApi") public class AddAccountActy extends BaseActivity implements ViewPager.OnPageChangeListener,AdapterView.OnItemClickListener,PopupWindow.OnDismissListener {



	private RelativeLayout loginLayout;

	private LinearLayout arrowLayout;

	private LinearLayout eyeLayout;

	private ImageView arrowImage;

	private ImageView eyeImage;

	/**
	 * True while the dropdown arrow shows its down image; set false when the arrow is tapped and
	 * back to true in onDismiss.
	 */
	private boolean arrowDown = true;

	/**
	 * Tracks which of the two input types the password field has, flipped by the eye button.
	 */
	private boolean passwordHidden = true;

	private EditText userNameInput;

	private EditText passwordInput;// 平台密码

	private boolean ready = true;
	

	private ImageView userNameDeleteIv;

	private ImageView passwordDeleteIv;

	private ImageView leftImage;

	private ListView listView;

	private TextView leftTitle;

	private PopupWindow popupWindow;

	private LoginListAdapter adapter;

	/**
	 * Set when initPopup has built popupWindow, cleared when a second arrow tap dismisses and
	 * drops it, so the next tap builds it again from the current list.
	 */
	private boolean popupCreated;

	/**
	 * True from showAsDropDown until onDismiss, whichever way the popup was closed.
	 */
	private boolean popupShowing;

	/**
	 * Holds the last page position passed to onPageScrolled.
	 */
	private AtomicInteger pageIndex = new AtomicInteger(0);

	/**
	 * Recent names, oldest first, at most 15 after addToHistory; loadHistory replaces the whole
	 * list with the one read from account.obj.
	 */
	private ArrayList<String> accountHistory = new ArrayList<String>();

	private TextView forgetPassword;

	private ImageView loginButton;

	private TextView registerButton;

	private LinearLayout privacyLayout;
	
	private RelativeLayout leftLayout;
	
	private TextView centerTitle;

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.new_login, null);
	}
	@Override
	protected void onResume() {
		// Both fields are cleared each time the screen returns to the foreground, for example
		// after coming back from the password reset screen.
		passwordInput.setText("");
		userNameInput.setText("");
		super.onResume();
	}
	/**
	 * Receives the RequestTask that handleAction dispatched; msg.obj is cast before msg.what is
	 * checked, and requestType picks the branch.
	 */
	private class AccountHandler extends Handler{

		private WeakReference<AddAccountActy> activityRef;

		public AccountHandler(AddAccountActy addAccountActy){
			activityRef = new WeakReference<AddAccountActy>(addAccountActy);
		}
		@Override
		public void handleMessage(Message msg) {
			RequestTask out = (RequestTask)msg.obj;
			switch (msg.what) {
			// Only what 8000 with request type 1 is acted on, but hideLoading below runs for every
			// message, so the spinner from handleAction is always removed.
			case 8000:
				switch (out.requestType) {
				case 1:
					UserAddBean bean = (UserAddBean) out.result;
					if (bean != null) {
						final String status = bean.getStatus();
						String message = bean.getMsg();
						final UserAddInfoBean userBean = bean.getData();
						if (TextUtils.equals(status, "1000")) {
							// userName is the field captured in onClick at submit time, not the
							// current text of the input.
							addToHistory(userName);
							try {
								// Database errors here are only printed, so they never stop the
								// account save or the finish below.
								boolean hasAskQ = dbHelper.hasAskQ(userName);
								if (!hasAskQ) {
									dbHelper.insertAskQ(userName);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (userBean != null) {
								final String name = userBean.getName();
								final String cardId = userBean.getCardId();
								final String provinceId = userBean.getProviceId();
								// password is the trimmed plain text from onClick; saveAccount
								// AES-encrypts it before storing, while the request used the
								// CryptoUtils form.
								Runnable r = new Runnable() {
									public void run() {
										try {
											saveAccount(name, cardId, password,
													provinceId);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								};
								// With no executor the account row is never written, but the
								// screen still closes.
								if (executor != null) {
									executor.execute(r);
								}
							}
							// finish runs at once, so the screen may close before the pool thread
							// has written the row.
							AddAccountActy.this.finish();
						} else if (TextUtils.equals(status, "4007")) {
							// This status shows a dialog whose button opens the password reset
							// screen.
							showErrorDialog(message);

						} else {
							// Any other status shows the server message and moves focus back to
							// the name field.
							toastShow.show(message);
							userNameInput.requestFocus();
						}
					} else {
						toastShow.show("系统异常，请稍后重试");
					}
					break;
				}

				break;
			}
			hideLoading();
		}

	}
	@Override
	protected void handleAction(int type, String... args) {
		// With no network, network type 0, the method returns before showLoading, so no spinner
		// appears and nothing is sent.
		int netType = NetworkUtils.getNetworkType(this);
		if (netType == 0) {
			return;
		}
		showLoading();
		// clearPending returns the dispatcher that sends this task.
		mRequestDataSingleUitls = MessageDispatcher.clearPending();
		RequestTask task = null;
		switch (type) {
		// Only type 1 builds a task; callers pass the name and the encoded password as args[0] and
		// args[1].
		case 1:
			task = RequestFactory.createRequestWithTwoParams(this,
					mShareFileUtils, args[0], args[1], R.string.user_add_user);
			task.requestType = type;
			break;
		}
		// The reply is posted to this activity's handler, which is how handleMessage gets it.
		task.handler=handler;
		mRequestDataSingleUitls.dispatch(task);
	}

	private AccountHandler handler;

	private ThreadPoolExecutor executor;

	private String userName;

	private String password;

	private AskQDbHelper dbHelper;

	private void saveAccount(String name, String cardId,
			final String password, String provinceId) {

		SQLiteDatabase db = null;
		// Inserts only when isAccountSaved is false; otherwise updates the row matching cardId,
		// leaving its cardId unchanged.
		if (!isAccountSaved(cardId)) {
			LogUtils.debug("1542login", "name: " + name);
			db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("userName", name);
			cv.put("cardId", cardId);
			cv.put("provinceId", provinceId);
			cv.put("password", AesCipher.encrypt(password));
			db.insert("table_account", null, cv);
		} else {
			db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("userName", name);
			cv.put("provinceId", provinceId);
			cv.put("password", AesCipher.encrypt(password));
			db.update("table_account", cv, "cardId=?",
					new String[] {cardId });
		}
		// Opens and closes its own database handle on each call.
		db.close();
	}

	private void showErrorDialog(String msg) {
		new AlertDialog.Builder(AddAccountActy.this).setTitle("温馨提示")
		.setPositiveButton("修改密码", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent findPasswordIntent = new Intent(AddAccountActy.this, FindPassWordAty.class);
				startActivity(findPasswordIntent);
			}
		}).setMessage(msg).show();
	}

	/**
	 * 查询该卡号是否已经保存，或已保存的账号数量已达15个
	 */
	public boolean isAccountSaved(String cardId) {
		// Returns false only when no row has this cardId and the table has fewer than 15 rows. For
		// example, 3 rows with none matching gives false, and 15 rows gives true even for a new
		// card.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		 Cursor c = db.query("table_account", new String[]{"userName", "cardId"}, "cardId = ?", new String[]{cardId}, null, null, null);
		Cursor countCursor = db.rawQuery("select count(*) from table_account", null);
		countCursor.moveToFirst();
		long count = countCursor.getLong(0);
		if(c.getCount() == 0 && count < 15){
			c.close();
			countCursor.close();
			db.close();
			return false;
		}else{
			c.close();
			countCursor.close();
			db.close();
			return true;
		}
	}


	@SuppressWarnings("unchecked")
	private void loadHistory() {
		// Reading runs on a pool thread, and the name field is filled through runOnUiThread;
		// without an executor nothing is loaded.
		Runnable r = new Runnable() {
			@SuppressWarnings("unchecked")
			public void run() {
				
				ObjectInputStream ois = null;
				try {
					// If the file does not exist yet the exception is caught and the list stays
					// empty.
					FileInputStream fis = openFileInput("account.obj");
					ois = new ObjectInputStream(fis);
					try {
						accountHistory = (ArrayList<String>) ois.readObject();
						if (accountHistory.size() > 0) {
							// The most recent entry is the last one, since addToHistory appends.
							// The field is set on the UI thread.
							final String lastName = accountHistory.get(accountHistory.size() - 1);
							runOnUiThread(new Runnable() {
								public void run() {
									userNameInput.setText(lastName);
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}finally{
					if(ois != null){
						try {
							ois.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			};
		};
		if (executor != null) {
			executor.execute(r);
		}
	}

	private void initTitle() {
		// Reuses the login layout as an add-account screen: sets this title, shows a back arrow
		// with its label, and hides the privacy section.
		centerTitle.setText("添加账号");
		leftImage.setImageResource(R.drawable.back_icon);
		leftTitle.setVisibility(View.VISIBLE);
		privacyLayout.setVisibility(View.GONE);
	}
	@Override
	protected void initLayout() {
		leftLayout = (RelativeLayout)findViewById(R.id.left_layout);
		leftTitle = (TextView) findViewById(R.id.left_title);
		centerTitle = (TextView) findViewById(R.id.center_title);
		forgetPassword = (TextView) findViewById(R.id.login_forget_password);
		loginButton = (ImageView) findViewById(R.id.login_login_btn);
		registerButton = (TextView) findViewById(R.id.login_register);
		passwordInput = (EditText) findViewById(R.id.edit_password);
		leftImage = (ImageView) findViewById(R.id.left_image);
		privacyLayout = (LinearLayout) findViewById(R.id.ll_privace);

		arrowLayout = (LinearLayout) findViewById(R.id.login_arrow_ll);
		eyeLayout = (LinearLayout) findViewById(R.id.login_eye_ll);
		loginLayout = (RelativeLayout) findViewById(R.id.login_rl);
		arrowImage = (ImageView) findViewById(R.id.login_arrow_iv);
		eyeImage = (ImageView) findViewById(R.id.login_eye_iv);
		userNameInput = (EditText) findViewById(R.id.auto_username);
		userNameDeleteIv = (ImageView) findViewById(R.id.user_name_delete_iv);
		passwordDeleteIv = (ImageView) findViewById(R.id.password_delete_iv);
	}

	/**
	 * Empty names are ignored.
	 */
	protected void addToHistory(final String userName) {
		if (TextUtils.isEmpty(userName)) {
			return;
		}
		// Remove then add moves a repeated name to the end. For example, [a, b, c] plus b gives
		// [a, c, b]; a 16th new name drops index 0, the oldest.
		accountHistory.remove(userName);
		accountHistory.add(userName);
		if (accountHistory.size() > 15) {
			accountHistory.remove(0);
		}

		Runnable r = new Runnable() {
			public void run() {
				ObjectOutputStream oos = null;
				try {
					// Mode 0 (private) overwrites the file, so each write stores the whole current
					// list.
					FileOutputStream fos = openFileOutput("account.obj", 0);
					oos = new ObjectOutputStream(fos);
					oos.writeObject(accountHistory);
				} catch (Exception e) {
					// 写入失败时忽略，流在finally中关闭
				} finally {
					if (oos != null) {
						try {
							oos.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			};
		};
		if (executor != null) {
			executor.execute(r);
		}
	}
	/**
	 * 设置点击事件的监听
	 */
	@Override
	protected void initViews() {
		// The activity is the click listener for all these views; onClick picks the action by view
		// id.
		forgetPassword.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		leftLayout.setOnClickListener(this);
		arrowLayout.setOnClickListener(this);
		eyeLayout.setOnClickListener(this);
		userNameDeleteIv.setOnClickListener(this);
		passwordDeleteIv.setOnClickListener(this);
		userNameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon shows when text was typed or the change is past position 0.
				// Typing into an empty field (start 0, count 1) shows it; deleting the only
				// character (start 0, count 0) hides it.
				if (count > 0 || start > 0) {
					userNameDeleteIv.setVisibility(View.VISIBLE);
				} else {
					userNameDeleteIv.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same rule as the name field, and it also swaps the add button image between the
				// two drawables.
				if (start > 0 || count > 0) {
					passwordDeleteIv.setVisibility(View.VISIBLE);
					loginButton.setImageResource(R.drawable.add_button_nor);
				} else {
					passwordDeleteIv.setVisibility(View.INVISIBLE);
					loginButton.setImageResource(R.drawable.add_button);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}


	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {

		// dbHelper is created before any request can be sent, because the reply handler and
		// saveAccount use it.
		dbHelper = new AskQDbHelper(this);
		initTitle();
		loadHistory();
	}

	/**
	 * 初始化popupwindow
	 */
	private void initPopup() {
		// The adapter shares the accountHistory list, so the rows are whatever the list holds when
		// the popup is built.
		adapter = new LoginListAdapter(this, accountHistory);
		listView = new ListView(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Built only on an arrow tap, after layout, so loginLayout has its measured width and the
		// list matches it.
		int width = loginLayout.getWidth();
		popupWindow = new PopupWindow(listView, width, LayoutParams.WRAP_CONTENT, true);
		// The two-argument getDrawable exists from API 21; older versions get an empty
		// BitmapDrawable as background.
		if(Build.VERSION.SDK_INT >= 21){
			Resources resource = getBaseContext().getResources();
			Drawable drawable = resource.getDrawable(android.R.color.white, null);
			popupWindow.setBackgroundDrawable(drawable);
		}else{
			BitmapDrawable back = new BitmapDrawable();
			popupWindow.setBackgroundDrawable(back);
		}
		// Touches outside close the popup, and onDismiss then resets the arrow and popupShowing.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(this);
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.left_layout:
			// When isLogin is true, back opens the account manager first; the screen closes either
			// way.
			if(isLogin()){
				intent = new Intent(this,AccountManageAty.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.login_register:// 注册
			// Sends analytics event 5101 before opening registration with tag add_account.
			AnalyticsUtils.onEvent(this, String.valueOf(5101));
			intent=new Intent();
			intent.putExtra("tag", "add_account");
			startActivity("AccountAty",intent,true);
			break;
		case R.id.login_forget_password:
			AnalyticsUtils.onEvent(this, String.valueOf(5102));
			intent=new Intent();
			startActivity("FindPassWordAty",intent,true);
			break;
		case R.id.login_arrow_ll:
			if (arrowDown) {// 图标向上的状态
				arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
				arrowDown = false;
			}
			// The popup is built only when history exists, and again after a second tap has
			// closed it and set it to null.
			if (accountHistory != null && accountHistory.size() > 0 && !popupCreated) {
				popupCreated = true;
				initPopup();
			}
			if (popupWindow != null) {
				if (!popupShowing) {
					// A second tap while shown dismisses it and drops the instance; onDismiss then
					// clears popupShowing.
					popupWindow.showAsDropDown(loginLayout, 0, 0);
					popupShowing = true;
				} else {
					popupWindow.dismiss();
					popupWindow = null;
					popupCreated = false;
				}
			}
			break;
		case R.id.login_eye_ll:
			if (passwordHidden) {
				eyeImage.setImageResource(R.mipmap.eye);
				// Switches between two input types so the password becomes visible or hidden, and
				// the eye image follows.
				passwordInput.setInputType(144);
				passwordHidden = false;
			} else {
				eyeImage.setImageResource(R.mipmap.close_eye);
				passwordInput.setInputType(129);
				passwordHidden = true;
			}
			break;
		case R.id.user_name_delete_iv:
			userNameInput.setText("");
			break;
		case R.id.password_delete_iv:
			passwordInput.setText("");
			break;
		case R.id.login_login_btn:	
			// Both values are trimmed and kept in fields, because the reply handler and
			// saveAccount read them later.
			userName = userNameInput.getEditableText().toString().trim();
			password = passwordInput.getEditableText().toString().trim();
			// An empty password returns at once with no toast, before the name is checked.
			if(password.equals("")){
				return;
			}
			if(TextUtils.isEmpty(userName)){
				toastShow.show("用户名不能为空");
				userNameInput.requestFocus();
			}else if(TextUtils.isEmpty(password)){
				toastShow.show("密码不能为空");
				passwordInput.requestFocus();
			}else{
				try {
					// If encoding throws, the error is printed and no request is sent.
					String ciphertext = CryptoUtils.encode(password);
					handleAction(1, userName,ciphertext);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	
	@Override
	public void refresh(Object... objParams){
	}

	/**
	 * 监听listview的点击条目
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes accountHistory directly, so the adapter rows must stay in list order;
		// dismissing triggers onDismiss.
		String str = accountHistory.get(position);
		userNameInput.setText(str);
		popupWindow.dismiss();
	}

	@TargetApi(16)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler and executor are set before initData, whose loadHistory needs the executor.
		handler = new AccountHandler(this);
		executor = ThreadPoolManager.getExecutor();
		initLayout();
		initData();
		initViews();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With tag "webview" every key finishes the screen. Otherwise back opens the account
		// manager when logged in and then finishes, back alone finishes when not logged in, and
		// other keys return false without finishing.
		String tag = getIntent().getStringExtra("tag");
		if ("webview".equals(tag)){

		} else {
			if(isLogin()){
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Intent intent;
						intent = new Intent(this,AccountManageAty.class);
						startActivity(intent);
				}else{
					return false;
				}
			}else{
				if(keyCode != KeyEvent.KEYCODE_BACK){
					return false;
				}
			}
		} 
		finish();
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		pageIndex.getAndSet(arg0);
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onDismiss() {
		// Runs after every dismissal, from an outside touch, an item pick or a second arrow tap,
		// and restores the down arrow state.
		popupShowing = false;
		arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
		arrowDown =true;
	}

}
