/*
 * Shows a logistics list for the order id passed in the "orderid" extra. Every onResume sends the
 * logistics request with that id. The handler fills the ListView through LogisticsAdapter when the
 * response is "0" and the list is non-empty. Any other response shows the result text, and message
 * 8002 opens the timeout dialog.
 */
package com.welmenia.oilthankhd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmenia.oilthankhd.adapter.LogisticsAdapter;
import com.welmenia.oilthankhd.bean.LogisticsListBean;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.frame.utils.NetworkUtils;

public class ActiveLoginAty extends BaseActivity {
	
	private TextView backText;
	String requestKey;

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.activitylogin, null);
	}

	@Override
	protected void handleAction(int actionId, String... params) {
		// With network type 0 the method returns before the loading indicator is shown or any
		// request is built.
		if (NetworkUtils.getNetworkType(ActiveLoginAty.this) == 0) {
			return;
		}
		showLoading();
		RequestTask rt = null;
		mRequestDataSingleUitls = MessageDispatcher.clearPending();
		switch (actionId) {
		case 1:
			rt = RequestFactory.createRequestWithId(this, mShareFileUtils, requestKey, R.string.logisticsdo);
			rt.requestType = 1;
			break;
		}
		rt.handler = handler;
		mRequestDataSingleUitls.dispatch(rt);
	}

	@Override
	protected void initLayout() {
		backText = (TextView) findViewById(R.id.txt_back);
	}

	@Override
	protected void initViews() {
		backText.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The order id read here is the request key for every reload.
		requestKey = getIntent().getStringExtra("orderid");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.txt_back:
			backPage();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initData();
		initViews();
	}
	

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogisticsListBean bean=null;
			RequestTask rt = (RequestTask) msg.obj;
			switch (msg.what) {
			case 8000:
				bean = (LogisticsListBean) rt.result;
				
				// A "0" response with an empty or null list leaves the ListView unchanged.
				if ("0".equals(bean.response)){
					if (bean != null  && bean.LogisticsList != null && bean.LogisticsList.size() > 0) {
						((ListView) findViewById(R.id.listView)).setAdapter(new LogisticsAdapter(ActiveLoginAty.this, bean.LogisticsList));
						}
				}else{
					ToastUtils.showToast(ActiveLoginAty.this,bean.result);
				}
				break;
			case 8002:
				timeOutDialog();
				break;
			}
			// Runs for every message, so the loading indicator is cleared on success, failure and
			// timeout alike.
			hideLoading();
		}
	};
	
	@Override
	protected void onResume() {
		// The request runs on every resume, so returning to this screen reloads the list.
		handleAction(1, "");
		super.onResume();
	}


	@Override
	public void refresh(Object... params) {
		
	}

}
