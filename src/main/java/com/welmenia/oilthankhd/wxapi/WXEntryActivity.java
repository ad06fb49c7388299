/*
 * Receives WeChat SDK callbacks in a short-lived fullscreen activity: onCreate and onNewIntent
 * hand the launching intent to the shared API object, which calls back onReq or onResp. A
 * successful login response yields an auth code that is timestamped, encoded twice and sent to the
 * backend as a request task whose result is posted to ResultHandler. On status "0", the handler
 * reflectively calls a static loadWXURL on the web activity with the openId and card data read
 * from preferences. Every SDK callback ends by finishing the activity.
 */
package com.welmenia.oilthankhd.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import com.welmenia.oilthankhd.PublicWebShowMainActy;
import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.model.RecordDetailBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.SignUtils;
import com.welmenia.oilthankhd.tools.ToastUtils;
import com.frame.utils.AppKeys;
import com.frame.utils.LogUtils;
import com.frame.utils.PrefsHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Opened in onCreate on the "OilThank" file; the handler later reads cardid, codeid and
     * customerid from it, so init must run before any result arrives.
     */
    public PrefsHelper prefs = new PrefsHelper();
    private MessageDispatcher wxSender;

    /**
     * Created in onCreate and attached to each request task, so the backend result is posted back
     * to this activity's thread.
     */
    private ResultHandler handler;

    /**
     * 微信认证成功后，把返回的 auth code 编码后提交给后台
     */
    private void sendAuthCode(String authcode) {

        // Appending the current time in milliseconds makes the same auth code produce a different
        // payload on each call.
        String staticParam = String.valueOf(System.currentTimeMillis());

        String head = authcode + staticParam;

        String sign = AppKeys.encode(head);

        // The encoded value is encoded a second time, and this result is the only parameter of the
        // backend request.
        String enCode = AppKeys.encode(sign);

        LogUtils.log("0000", "auth code received");

        sendWxMessage(0, enCode);

    }


//得到跳转第三方网页URL
    protected void sendWxMessage(int flag, String... params) {
        wxSender = MessageDispatcher.clearPending();
        RequestTask requestTask = null;
        switch (flag) {
            case 0:
                // Flag 0 builds a linked request for the wx_link resource with the encoded code as
                // its only argument; requestType 0 is what handleMessage checks before casting the
                // result to RecordDetailBean.
                requestTask = RequestFactory.createLinkedRequest(this, prefs, R.string.wx_link, params[0]);
                requestTask.requestType = 0;
                break;
        }
        requestTask.handler = handler;
        wxSender.dispatch(requestTask);
    }


    /**
     * 处理后台请求的结果
     */
    private class ResultHandler extends Handler {
        private WeakReference<WXEntryActivity> activityRef;

        public ResultHandler(WXEntryActivity activity) {
            activityRef = new WeakReference<WXEntryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            RequestTask task = (RequestTask) msg.obj;

            // Code 8000 is handled as success and 8002 to 8005 are logged as login failure, both
            // then finishing; any other code returns early and leaves the activity open.
            switch (msg.what) {
                case 8000:
                    if (task.requestType == 0) {
                        RecordDetailBean bean = (RecordDetailBean) task.result;
                        // LinkOpenIdParser puts the status in title. Status "0" means the backend
                        // returned a link and openId; any other status shows the message instead.
                        if ("0".equals(bean.title)) {
                            // The bean's content field carries the link and imageUrl carries the
                            // openId.
                            String link = bean.content;
                            String openId = bean.imageUrl;
                            LogUtils.log("0000", "Link = " + link + " -- openId = " + openId);
                            Method method = null;
                            try {
                                // The lookup wants a public method taking three strings; it is
                                // invoked with a null target, so it must be static.
                                method = PublicWebShowMainActy.class.getMethod("loadWXURL"
                                        ,String.class, String.class, String.class);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            }
                            try {
                                String cardInfo = "";
                                String encodedCard = "";
                                String cardid = prefs.getString("cardid", "");
                                String code = prefs.getString("codeid", "");
                                String cusid = prefs.getString("customerid", "");
                                if (!TextUtils.isEmpty(cardid)) {
                                    // Drops the first six characters of the card id and appends
                                    // the customer id, e.g. cardid "123456789" and cusid "42" give
                                    // "78942".
                                    cardInfo = cardid.substring(6) + cusid;
                                }
                                if (!TextUtils.isEmpty(cardInfo)) {
                                    // Base64.DEFAULT wraps long output and ends it with a newline,
                                    // and that newline is passed on as part of the argument.
                                    encodedCard = new String(Base64.encode(cardInfo.getBytes(), Base64.DEFAULT));
                                }
                                // With card data present, the third argument is a signature over
                                // customer id plus code; otherwise both the card and signature
                                // arguments are empty strings.
                                if (!TextUtils.isEmpty(encodedCard)) {
                                    String sign = SignUtils.sign(cusid + code);
                                    method.invoke(null, openId, encodedCard, sign);
                                } else {
                                    method.invoke(null, openId, encodedCard, encodedCard);
                                }

                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // For any status other than "0", subtitle holds the message shown to
                            // the user.
                            ToastUtils.showToast(WXEntryActivity.this, bean.subtitle);
                        }
                    }
                    break;
                case 8002:
                case 8003:
                case 8004:
                case 8005:
                    LogUtils.log("0000", "登录失败");
                    break;
                default:
                    return;
            }
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prefs.init(this, "OilThank", 0);
        handler = new ResultHandler(this);
        // handleIntent parses the SDK payload and calls onReq or onResp on this activity.
        MyApplication.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.log("0000", "WXEntryActivity -- onNewIntent");
        // Replacing the stored intent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        MyApplication.wxApi.handleIntent(intent, this);
    }

    @Override
    protected void onPause() {
        // Zero animations let the activity close without a visible transition.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    //微信向本应用发起的请求，直接结束页面
    @Override
    public void onReq(BaseReq req) {
        LogUtils.log("0000", "WXEntryActivity -- onReq");
        finish();
    }

    //如果是微信登录，获得登录成功之后的 auth code
    @Override
    public void onResp(BaseResp resp) {
        String result = "";

        // Only ERR_OK with COMMAND_SENDAUTH starts a backend request; share success, cancel and
        // denial are just logged, and other error codes fall through silently.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        //登录成功，这里可以获得登录成功之后的 auth code
                        SendAuth.Resp res = ((SendAuth.Resp) resp);
                        if (res != null) {
                            sendAuthCode(String.valueOf(res.code));
                        }
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        //分享成功
                        result = "分享成功";
                        LogUtils.log("0000", result);
                        break;

                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "取消";
                LogUtils.log("0000", result);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "拒绝";
                LogUtils.log("0000", result);
                break;
        }
        // Runs for every response, including right after the auth request is dispatched, without
        // waiting for the backend result.
        WXEntryActivity.this.finish();
    }
}
