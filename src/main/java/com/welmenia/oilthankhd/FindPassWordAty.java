/*
 * Collects four identity fields for password recovery, checks them one by one, AES-encrypts each
 * to hex and sends them as one request through the shared dispatcher. The reply arrives on the
 * main thread through the handler. Message 8000 carries a RequestTask whose result is an
 * ActiveBean, and message 8002 shows the timeout dialog. Response "0" passes the returned code and
 * card id to the FindPassWordNext screen and closes this one. Response "11" blanks the stored
 * session keys, clears login state and opens LoginAty. Any other response shows the server's text.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.ActiveBean;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AesCipher;
import com.frame.utils.NetworkUtils;

public class FindPassWordAty extends BaseActivity{

	/**
	 * cardPwdEdit holds the value the onClick prompt asks for as an identity document number, not
	 * a password.
	 */
	private EditText cardIdEdit, cardPwdEdit, nameEdit, telephoneEdit;
	private Button loginButton;
	
	private RelativeLayout leftLayout;
	private TextView leftTitle;
	private TextView centerTitle;
	
	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.password, null);
	}
	

	/**
	 * params must hold at least four values, in the order card id, document number, name,
	 * telephone, as onClick builds them; action is not read.
	 */
	@Override
	protected void handleAction(int action, String... params) {
		// 0 means no network connection
		if (NetworkUtils.getNetworkType(this) == 0) {
			return ;
		}
		// The loading indicator shown here is hidden by the handler after whatever message comes
		// back.
		showLoading();
		
		// The dispatcher returned here is kept in the inherited field and used to send this task.
		mRequestDataSingleUitls = MessageDispatcher.clearPending();
		RequestTask requestTask = RequestFactory.createRequestWithFourParams(this, mShareFileUtils, params[0], params[1], params[2], params[3], R.string.pwdcheckaccount);
		
		// The handler must be attached before dispatch, or the reply never reaches handleMessage
		// below.
		requestTask.handler = handler;
		mRequestDataSingleUitls.dispatch(requestTask);
	}

	@Override
	protected void initLayout() {
		centerTitle = (TextView) findViewById(R.id.center_title);
		leftTitle = (TextView) findViewById(R.id.left_title);
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		loginButton = (Button) findViewById(R.id.btn_login);
		
		cardIdEdit = (EditText) findViewById(R.id.edit_cardid);
		cardPwdEdit = (EditText) findViewById(R.id.edit_cardpwd);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		telephoneEdit = (EditText) findViewById(R.id.edit_telephone);
	}

	@Override
	protected void initViews() {
		leftLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		leftTitle.setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView)findViewById(R.id.left_image);
		imageView.setImageResource(R.drawable.back_icon);
		centerTitle.setText(getString(R.string.findpassword));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.left_layout:{
			backPage();
		}
		break;
		case R.id.btn_login:{
			String strCardId = cardIdEdit.getEditableText().toString().trim();
			String strCardPwd = cardPwdEdit.getEditableText().toString().trim();
			String strName = nameEdit.getEditableText().toString().trim();
			String strTelephone = telephoneEdit.getEditableText().toString().trim();
			EditText iterator = null;
			
			// The first empty field wins: its prompt is shown and focus moves to it, and later
			// fields are not checked. For example, a filled card id with an empty name shows the
			// name prompt and focuses nameEdit.
			if (TextUtils.isEmpty(strCardId)) {
				toastShow.show("请输入正确的加油卡主卡号或用户名");
				iterator = cardIdEdit;
			} else if (TextUtils.isEmpty(strName)) {
				toastShow.show("请输入持卡人姓名");
				iterator = nameEdit;
			} else if (TextUtils.isEmpty(strCardPwd)) {
				toastShow.show("请输入正确的证件号码");
				iterator = cardPwdEdit;
			} else if (TextUtils.isEmpty(strTelephone)) {
				toastShow.show("请输入正确的手机号码");
				iterator = telephoneEdit;
			} else {
				try {
					// Values go to handleAction in the order card id, document number, name,
					// telephone, which differs from the check order above. If encryption throws,
					// the trace is printed, no request is sent and no loading is shown.
					handleAction(1,  AesCipher.encryptToHex(strCardId), AesCipher.encryptToHex(strCardPwd) , 
							AesCipher.encryptToHex(strName), AesCipher.encryptToHex(strTelephone));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return ;
			}
			
			// This is reached only after a failed check, so iterator is never null here; the
			// success path has already returned.
			iterator.requestFocus();
		}
		break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initData and initViews use the views looked up by initLayout, so this order is required.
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
				
				// The extra keys "code" and "cardids" must match the keys FindPassWordNext reads
				// in readIntentExtras.
				if ("0".equals(mActiveBean.response)) {
					
					Intent intent = new Intent();
					intent.putExtra("code", ((ActiveBean)bean.result).code);
					intent.putExtra("cardids", ((ActiveBean)bean.result).cardid);
					
					startActivity("FindPassWordNext", intent, true);
					finish();
				} else if ("11".equals(mActiveBean.response)) {
					
					// Response "11" blanks the same ten stored keys that the other screens clear,
					// before login state is reset and LoginAty is opened.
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
				}
				break;
			case 8002:
				timeOutDialog();
				break;
			}
			
			// Runs for every message, including unexpected what values, so the loading indicator
			// never stays up.
			hideLoading();
		}
	};

	@Override
	public void refresh(Object... param) {
	}
}
