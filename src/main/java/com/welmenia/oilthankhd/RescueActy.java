/*
 * Shows a road-rescue web page in a WebView, with a title bar whose back control walks page
 * history and whose right control offers a dial dialog. onCreate sets up views and WebView
 * settings, then initData calls handleAction(1) to request the rescue link. The reply arrives on
 * messageHandler, which on code 8000 with response "0" passes the link to loadRescueUrl. That
 * method adds login and client query parameters before loading it. RescueWebViewClient then
 * mirrors each page's title into the header and passes non-web links to other apps.
 */
package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.ComInfoBean;
import com.welmenia.oilthankhd.bean.RescuesBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.frame.utils.LogUtils;

public class RescueActy extends BaseActivity {
    private TextView leftTitle ;
    private RelativeLayout leftLayout;
    private LinearLayout rightLayout;
    private ImageView leftImage;
    private TextView centerTitle;
    private TextView rightTitle;
    private WebView webView;

    private String url = "";

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_road_rescue, null);
    }

    @Override
    protected void handleAction(int type, String... extras) {
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask task = null;
        // Only type 1 builds a task; tagging it with requestType 1 lets messageHandler tell this
        // reply apart from others.
        if(1 == type){
            task = RequestFactory.createTypedRequest(this, mShareFileUtils, R.string.rescues);
            task.requestType = 1;
        }
        task.handler = messageHandler;
        mRequestDataSingleUitls.dispatch(task);
    }

    /**
     * Created without an explicit Looper, so it binds to the thread that builds the activity,
     * which lets handleMessage touch the WebView directly.
     */
    Handler messageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            RequestTask task = (RequestTask) msg.obj;

            switch (msg.what) {
                // 8000 is handled as the success reply. The link is loaded only when the bean's
                // response is "0"; any other value leaves the WebView empty.
                case 8000:
                    if(1 == task.requestType){
                        RescuesBean bean = (RescuesBean) (task.result);

                        String responseCode = bean.response;

                        if("0".equals(responseCode)){
                            String responseMsg = bean.link;
                            loadRescueUrl(responseMsg);
                        }
                    }
                    break;
                // these results are ignored
                case 8002:
                case 8003:
                case 8004:

                    break;
            }
        }
    };

    public void loadRescueUrl(String content){
        try {
            if(!TextUtils.isEmpty(content)){
                LogUtils.log("0000", "带进来的URL =="+content);
                StringBuilder sb = new StringBuilder();
                String version = AnalyticsUtils.getVersionName();
                if (isLogin()) {
                    ComInfoBean bean = getComInfo();
                    String sign = bean.getSign();
                    String customerId = bean.getCustomerId();
                    // When the link already ends in "customerId=", only the value is appended so
                    // the key is not repeated.
                    if(content.endsWith("customerId=")) {
                        sb.append(customerId).append("&sign=").append(sign).append("&");
                    } else {
                        // The separator is "&" if the link already has a query and "?" otherwise;
                        // the trailing "&" joins on to the source parameter added below.
                        sb.append(content.contains("?")?"&":"?").append("customerId=").append(customerId).append("&sign=").append(sign).append("&");
                    }
                } else {
                    // Logged-out users get only the separator, with no customer id or sign.
                    sb.append(content.contains("?")?"&":"?");
                }

                // Source, platform flag and app version are added in both the logged-in and
                // logged-out branches.
                sb.append("source=").append("mobile").append("&isAndroid=1&version=").append(version);
                String url = content+sb;
                LogUtils.log("0000", "拼好参数的URL-----"+url);
                webView.loadUrl(url);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initLayout() {
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        rightLayout = (LinearLayout) findViewById(R.id.right_layout);
        leftImage = (ImageView) findViewById(R.id.left_image);
        centerTitle = (TextView) findViewById(R.id.center_title);
        rightTitle = (TextView)findViewById(R.id.right_title);
        webView = (WebView)findViewById(R.id.rescue_webview);
    }

    @Override
    protected void initViews() {
        leftLayout.setOnClickListener(this);
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog();
            }
        });

        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog();
            }
        });
    }

    @Override
    protected void initData() {
        leftTitle.setVisibility(View.VISIBLE);
        leftImage.setImageResource(R.drawable.back_icon);
        centerTitle.setText("道路救援");
        rightTitle.setText("救援电话");
        rightTitle.setTextColor(getResources().getColor(R.color.message_colors));
        rightTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Caching is disabled with LOAD_NO_CACHE so each visit fetches fresh content, while DOM
        // storage stays on for scripts. Mixed content is allowed only on API 21 and above, where
        // the setting exists.
        WebSettings s = webView.getSettings();
        s.setLoadWithOverviewMode(true);
        s.setJavaScriptEnabled(true);
        s.setUseWideViewPort(true);
        s.setTextZoom(100);
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setLoadsImagesAutomatically(true);
        s.setAppCacheEnabled(true);
        s.setDomStorageEnabled(true);
        s.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= 21) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        s.setSupportZoom(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new RescueWebViewClient());
        // Runs last so the WebView is fully configured before the link from the reply can be
        // loaded into it.
        handleAction(1, "");
    }

    protected void showCallDialog(){
        AlertDialog.Builder b = new AlertDialog.Builder(RescueActy.this);
        b.setMessage("如需救援服务请拨打“安途”客服热线95000000/95000001转7");
        b.setTitle("救援电话");
        b.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:95000001"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        b.create().show();
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_layout:
                // Back steps through the WebView's history first and leaves the screen only when
                // no earlier page remains.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    backPage();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initLayout must run first because initData and initViews use the views it looks up.
        super.onCreate(savedInstanceState);
        initLayout();
        initData();
        initViews();
    }

    private class RescueWebViewClient extends WebViewClient {

        /**
         * Replaces the fixed header text with the loaded page's title whenever that title is
         * non-empty.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                String title = view.getTitle();
                if(!TextUtils.isEmpty(title)){
                    centerTitle.setText(title);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Links that are not http or https are sent to other apps through ACTION_VIEW and are not
         * loaded here. Returning true stops the WebView from loading them. A missing handler app
         * is ignored. Web links are loaded in this same WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // non-web schemes are handed to other apps
            if(!url.startsWith("http:") && (!url.startsWith("https:"))){
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }catch (ActivityNotFoundException e){

                }
            }else{
                view.loadUrl(url);
                return false;
            }
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
