/*
 * Shows a member's point balance. initData sets up the embedded WebView and dispatches a
 * point-info request, and PointInfoHandler receives the result on the main thread. A successful
 * reply goes to showPointInfo, which fills the balance and expiring-points fields. It also loads
 * the reply's URL through loadUrlWithParams, with the member's customerId and sign appended. Those
 * two fields are read once in initData and reused when the reply arrives. Links inside the page
 * stay in the WebView when they are http or https; any other scheme is handed to other apps.
 */
package com.welmenia.oilthankhd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.ComInfoBean;
import com.welmenia.oilthankhd.bean.user.ExpiredPointsListBean;
import com.welmenia.oilthankhd.bean.user.PointInfoBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 会员积分明细界面
 * 
 */
public class IntegralDetailActy extends BaseActivity {

	private RelativeLayout titleLayout;
	private ImageView backImage; // 返回键
	private TextView  titleText; //标题




	private TextView balanceText;// 可用积分
	private TextView expiredPointsText;// 即将过期的积分
	private TextView expiredTimeText;// 即将过期的积分的时间
	private View emptyView;
	private WebView integralWebView;// webView

	/**
	 * Read from getComInfo() in initData. Besides being request parameters, they are appended to
	 * the page URL later in loadUrlWithParams.
	 */
	private String customerId;
	private String sign;

	/**
	 * Receives every task this screen dispatches. onCreate must create it before initData, because
	 * handleAction copies this reference into the task.
	 */
	private PointInfoHandler pointHandler;

	@Override
	protected View getContentView() {
		View contentview = getLayoutInflater().inflate(
				R.layout.activity_integral_detail_acty, null);
		return contentview;
	}

	@Override
	public void refresh(Object... params) {

	}

	@Override
	protected void handleAction(int actionId, String... params) {
		RequestTask task = null;
		mRequestDataSingleUitls = MessageDispatcher.getInstance();

		// With no network nothing is dispatched and showLoading is never reached, so no reply will
		// come to hide a loading indicator.
		if (NetworkUtils.getNetworkType(IntegralDetailActy.this) == 0) {// 无网络
			return;
		}

		showLoading();

		switch (actionId) {
		case 1:
			// requestType 1 marks the task so that PointInfoHandler parses its result as a
			// PointInfoBean.
			task = RequestFactory.createRequestWithTwoParams(this, mShareFileUtils, params[0] , params[1] , R.string.point_info);
			task.requestType = 1;
			break;

		default:
			break;
		}

		// 设置回调Handler
		task.handler = pointHandler;
		mRequestDataSingleUitls.dispatch(task);

	}

	/**
	 * <pre>
	 * 加载Web界面数据
	 */

	public void loadUrlWithParams(String url) {
		try {
			if (!TextUtils.isEmpty(url)) {
				LogUtils.log("0000", "带进来的URL ==" + url);

				StringBuilder sb = new StringBuilder();
				String vercode = AnalyticsUtils.getVersionName();

				/**
				 * 判断是否是会员登录，如果是会员的话，就在url的后面，加上会员ID和sign 用&来分割两个参数。
				 * 
				 */
				String customer_sep = "?";
				// When logged in, customerId and sign are added, and the separator for the fixed
				// parameters that follow is then always '&'.
				if (isLogin()) {
					// 已经登录了
					if(url.endsWith("customerId=")){
						sb.append(customerId).append("&sign=").append(sign);
						customer_sep = "&";
					}else{
						// Otherwise '&' is used if the URL already has a query string, and '?' if
						// not. Example: a URL without '?' becomes
						// url?customerId=C&sign=S&source=mobile&isAndroid=1&version=V.
						sb.append((url.contains("?") ? "&" : "?")).append("customerId=")
						.append(customerId).append("&sign=").append(sign);
						customer_sep = "&";
					}
				} else {
					// Logged out: no member parameters are added, and the fixed parameters either
					// start the query or extend the existing one.
					customer_sep = (url.contains("?") ? "&" : "?");
				}

				sb.append(customer_sep).append("source=mobile").append("&isAndroid=1&version=")
				.append(vercode);
				url = url + sb;
				
				LogUtils.log("0000", "拼好参数的URL-----" + url);

				integralWebView.loadUrl(url);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initLayout() {
		backImage = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tb_name);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);

		balanceText = (TextView) findViewById(R.id.tv_banlance_num); // 我的积分余额
		expiredPointsText = (TextView) findViewById(R.id.tv_over_integral_num); // 即将过期的积分
		expiredTimeText = (TextView) findViewById(R.id.tv_over_time); //即将过期的值
		emptyView = findViewById(R.id.view_empty);
		integralWebView = (WebView) findViewById(R.id.web_integral);
	}

	@Override
	protected void initViews() {
		backImage.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		integralWebView.requestFocus();
		
		WebSettings webSetting = integralWebView.getSettings();
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 自适应屏幕
		webSetting.setJavaScriptEnabled(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setGeolocationEnabled(true);// 启用地理定位
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSetting.setLoadsImagesAutomatically(true);
		// 应用可以有缓存
		webSetting.setAppCacheEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setTextZoom(100);
		// 能放大
		webSetting.setSupportZoom(true);
		if (Build.VERSION.SDK_INT >= 21) {
			webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		integralWebView.setWebChromeClient(new DetailChromeClient());
		integralWebView.setWebViewClient(new DetailWebViewClient());

		// 逻辑 ： 获取会员ID和Key ----> 获取积分信息

		ComInfoBean user = getComInfo();
		customerId = user.getCustomerId();
		sign = user.getSign();
		// Sends sign as params[0] and customerId as params[1]; the reply arrives in
		// PointInfoHandler, which fills the screen.
		handleAction(1, sign, customerId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before initData, which dispatches the request and hands this handler to the
		// task; initViews runs last and only wires the back button.
		pointHandler = new PointInfoHandler();

		initLayout();
		initData();
		initViews();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	/************************************ 各种Request **************************************************/

	private class PointInfoHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			RequestTask task = (RequestTask) msg.obj;
			switch (msg.what) {
			// Only code 8000 for a task with requestType 1 is parsed. Every other message just
			// falls through to hideLoading.
			case 8000:
				if (1 == task.requestType) {
					PointInfoBean pointBean = (PointInfoBean) task.result;
					if (pointBean != null) {
						
						LogUtils.log("0000", "status:" + pointBean.getStatus());
						
						// Status "0" is the only value treated as success. Any other status only
						// logs the server message and leaves the views unchanged.
						if (TextUtils.equals("0", pointBean.getStatus())) {
							// 成功
							showPointInfo(pointBean);
						} else {
							LogUtils.log("0000", "msg:" + pointBean.getMsg());
						}
					}
				}
				break;
			default:
				break;
			}
			// Runs for every message that reaches the switch, balancing the showLoading call made
			// in handleAction.
			hideLoading();
		}
	}

	private void showPointInfo(PointInfoBean bean) {
		
		if (bean!=null) {
			
			// Loads the page URL carried in the same reply, with member and client parameters
			// added.
			loadUrlWithParams(bean.getUrl());

			int restPointInt = bean.getPoints();

			LogUtils.log("0000", "可用积分 ："+restPointInt);
			
			String restPoint = formatPoints(String.valueOf(restPointInt));
			// 积分余额
			balanceText.setText(restPoint);

			// 即将过期的情况
			List<ExpiredPointsListBean> pointsList = bean
			.getExpiredPointsList();

			if (pointsList!=null&&pointsList.size()>0) {
				// Only the first entry of the expiring list is shown; later entries are ignored.
				ExpiredPointsListBean b = pointsList.get(0);
				String date = b.getDate();
				String endPoint = b.getExpiredPoints();
				// An empty amount shows '0' directly instead of going through formatPoints,
				// because Double.parseDouble cannot parse an empty string.
				if (TextUtils.isEmpty(endPoint)) {
					expiredPointsText.setText("0");
				} else {
					String format_point = formatPoints(endPoint);
					expiredPointsText.setText(format_point);
				}

				if (TextUtils.isEmpty(date)) {
					expiredTimeText.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					// The fixed suffix '1日 0时' is appended to the raw date text exactly as the
					// reply gives it.
					String showTime = date + "1日 0时";
					expiredTimeText.setText(showTime);
					emptyView.setVisibility(View.GONE);
				}
				LogUtils.log("0000","即将过期积分 ："+endPoint + "过期时间 ："+date);
			} else {
				// No expiring entries: the amount shows '0' and the empty placeholder view is made
				// visible.
				expiredPointsText.setText("0");
				expiredTimeText.setVisibility(View.VISIBLE);
				// 没有获取到过期时间，空数据
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Groups digits in threes with commas and drops the fraction, e.g. "1234567" becomes
	 * "1,234,567". DecimalFormat rounds half-even, so "12.5" becomes "12". The input must be
	 * parseable by Double.parseDouble, otherwise NumberFormatException is thrown.
	 */
	public static String formatPoints(String value) {
		DecimalFormat df = new DecimalFormat(",###");
		double da = Double.parseDouble(value);
		return df.format(da);
	}

	/*----------------------------------------- WebViewClient&ChromeClient --------------------------------------*/
	
	// 详情用的WebViewClient
	private class DetailWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// http and https links stay inside this WebView.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
				return false;
			}

			// Any other scheme is offered to the system as an ACTION_VIEW intent. If no app can
			// handle it, the exception is swallowed and nothing happens.
			try {
				// Otherwise allow the OS to handle it
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
			// Returning true stops the WebView from trying to load the non-web URL itself.
			return true;
		}
	}

	/**
	 * wedView加载网页服务类
	 * 
	 */
	private class DetailChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {

			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {

			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {

			super.onReceivedTitle(view, title);
		}

	}

}
