/*
 * Second step of password recovery. It reads the card ids and code passed on by FindPassWordAty
 * and validates a new password typed twice. It then sends the card ids, the hex AES-encrypted new
 * password and the code as a reset request. On response "0" it shows a success toast, pops a
 * registry page, brings LoginAty forward and finishes. On "11" it clears the stored session, opens
 * LoginAty and finishes. Any other response shows the server's message and keeps the screen open
 * for another try.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.ActiveBean;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AesCipher;
import com.frame.activity.ActivityRegistry;
import com.frame.utils.NetworkUtils;
import com.frame.utils.PasswordChecker;

public class FindPassWordNext extends BaseActivity{
	private EditText originalPwdEdit, newPwdEdit, confirmPwdEdit;
	private Button loginButton;
	/**
	 * Both values come from the intent extras "cardids" and "code" and are null if the starting
	 * intent lacks them.
	 */
	private String cardIds, code;
	
	
	private TextView leftTitle;
	private TextView centerTitle;
	private ImageView leftImage;
	
	private void readIntentExtras() {
		cardIds = getIntent().getStringExtra("cardids");
		code = getIntent().getStringExtra("code");
	}
	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.findpasswordnext, null);
	}

	@Override
	protected void handleAction(int action, String... params) {
		// 0 means no network connection
		if (NetworkUtils.getNetworkType(this) == 0) {
			return ;
		}
		showLoading();
		mRequestDataSingleUitls = MessageDispatcher.clearPending();
		// Only three values are sent (card ids, encrypted password, code), so the fourth slot is
		// passed as an empty string.
		RequestTask requestTask = RequestFactory.createRequestWithFourParams(this, mShareFileUtils, params[0], params[1], params[2], "", R.string.pwdreset);
		requestTask.handler = handler;
		mRequestDataSingleUitls.dispatch(requestTask);
	}

	@Override
	protected void initLayout() {
		centerTitle = (TextView) findViewById(R.id.center_title);
		leftTitle = (TextView) findViewById(R.id.left_title);		
		loginButton = (Button) findViewById(R.id.btn_login);
		
		originalPwdEdit = (EditText) findViewById(R.id.edit_original_pwd);
		newPwdEdit = (EditText) findViewById(R.id.edit_new_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.edit_confirm_pwd);
	}

	@Override
	protected void initViews() {
		// leftImage is assigned in initData, not initLayout, so onCreate must call initData before
		// initViews or this line throws a NullPointerException.
		leftImage.setOnClickListener(this);
		leftTitle.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		leftTitle.setVisibility(View.VISIBLE);
		leftImage = (ImageView)findViewById(R.id.left_image);
		leftImage.setImageResource(R.drawable.back_icon);
		centerTitle.setText(getString(R.string.find_password_next));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_login:{
			
			// 原登录密码
			String strOriginalPwd = originalPwdEdit.getEditableText().toString().trim() ;
			// 新密码
			String strNewPwd = newPwdEdit.getEditableText().toString().trim() ;
			// 确认新密码
			String strConfirmPwd = confirmPwdEdit.getEditableText().toString().trim() ;
			
			EditText invalidEdit = null;
	

			// Checks run in order and stop at the first failure. A 6-character new password such
			// as "abc123" fails the 8–20 length check. "Abcd1234" against "Abcd1235" passes both
			// length checks, then fails the match check, which clears both fields and focuses the
			// new one.
			if (TextUtils.isEmpty( strNewPwd ) ) {
				toastShow.show("请设置新的登录密码");
				invalidEdit = newPwdEdit ;
			} else if((strNewPwd.length()< 8) || (strNewPwd.length()> 20) ) {
				toastShow.show("密码长度为8-20位，请重新输入，密码须由数字、大写字母、小写字母至少2种组成");
				invalidEdit = newPwdEdit ;
			} else if (TextUtils.isEmpty( strConfirmPwd ) ) {
				toastShow.show("请再次输入您的密码");
				invalidEdit = confirmPwdEdit ;
			} else if((strConfirmPwd.length()< 8) || (strConfirmPwd.length()> 20) ) {
				toastShow.show("密码长度为8-20位，请重新输入，密码须由数字、大写字母、小写字母至少2种组成");
				invalidEdit = confirmPwdEdit;
			} else if(!strNewPwd.equals(strConfirmPwd)){
				toastShow.show("两次输入的密码不一致，请重新输入");

				newPwdEdit.setText(null);
				confirmPwdEdit.setText(null);
				invalidEdit = newPwdEdit;
			}  else if (PasswordChecker.isWeak(strConfirmPwd)) {
				toastShow.show("您设置的密码安全性低，请重新输入。密码须由数字、大写字母、小写字母至少2种组成") ;
				
				newPwdEdit.setText(null);
				confirmPwdEdit.setText(null);
				invalidEdit = confirmPwdEdit;
			}  else {
				try{
					// Only the new password is encrypted; cardIds and code are sent exactly as
					// received from the intent.
					handleAction(1, cardIds, AesCipher.encryptToHex(strNewPwd), code);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
			
			// Reached only after a failed check, so invalidEdit is set; the success path has
			// already returned.
			invalidEdit.requestFocus();
		}
		break;
		case R.id.left_image:{
			backPage();
		}
		break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so it is already in place when the base class's onCreate
		// runs.
		hideToolsBar=true;
		super.onCreate(savedInstanceState);
		readIntentExtras();
		initLayout();
		initData();
		initViews();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			RequestTask bean = (RequestTask) msg.obj;
			switch (msg.what) {
			case 8000:
				ActiveBean mActiveBean = (ActiveBean) bean.result;
				// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing LoginAty in the task to the
				// front instead of stacking a new one.
				if("0".equals(mActiveBean.response)) {
					toastShow.show("密码找回成功，请重新登录");
					ActivityRegistry.popPage();

					Intent i = new Intent();
					i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					i.setClass(FindPassWordNext.this, LoginAty.class);
					startActivity(i);
					
				} else if ("11".equals(mActiveBean.response)) {
					
					mShareFileUtils.put("balance",  "");
					mShareFileUtils.put("cardid",   "");
					mShareFileUtils.put("codeid",   "");
					mShareFileUtils.put("customerid",   "");
					mShareFileUtils.put("grade",    "");
					mShareFileUtils.put("lasttime", "");
					mShareFileUtils.put("loginname","");
					mShareFileUtils.put("name", 	"");
					mShareFileUtils.put("xnuid_data",    "");
					mShareFileUtils.put("settingid_data", "");
					
					
					((MyApplication)getApplication()).clearLoginState();
					Intent intent = new Intent();
					startActivity("LoginAty", intent, false);
				} else {
					toastShow.show(mActiveBean.result);
					// This break skips the finish below, so an error leaves the user on this
					// screen; both "0" and "11" reach finish().
					break;
				}
				finish();
				break;
			case 8002:
				timeOutDialog();
				break;
			}
			
			// Hides the loading indicator after every message, including the error path that broke
			// out early.
			hideLoading();
		}
	};
	@Override
	public void refresh(Object... param) {
	}
}
