/*
 * Floating overlay view with two image buttons, holding a WindowManager and layout params supplied
 * through setParams. The info button logs an analytics event and opens the integral-rules web page
 * in a new task. The close button builds an id from the stored cardid and customerid,
 * Base64-encodes it and sends it as a network request through MessageDispatcher. The reply arrives
 * on the handler field, which is attached to the task before dispatch. Only message 8000 for
 * request type 1 reads the result, as an ActiveBean.
 */
package com.welmenia.oilthankhd.tools.float_lib.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welmenia.oilthankhd.IntegralRulesWebActy;
import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.ActiveBean;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.frame.utils.NetworkUtils;
import com.frame.utils.PrefsHelper;

public class FloatLayout extends FrameLayout implements View.OnClickListener {
    private WindowManager.LayoutParams layoutParams;
    private Context context;
    private ImageView closeButton, infoButton;
    public MessageDispatcher taskManager;

    private final WindowManager windowManager;

    public PrefsHelper spUtil = new PrefsHelper();

    /**
     * Only this constructor sets the context field and opens the "OilThank" preferences in mode 0.
     * The two-argument constructor leaves both unset.
     */
    public FloatLayout(Context context) {
        this(context, null);
        this.context = context;
        spUtil.init(context, "OilThank", 0);
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initView(context);


    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.float_littlemonk_layout, this);
        infoButton = (ImageView) (root).findViewById(R.id.btn_info);
        closeButton = (ImageView) (root).findViewById(R.id.close);
        infoButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    protected void showRuleDialog(int what, String... params) {
        // When the network type is 0, no request is made and nothing is shown.
        if (NetworkUtils.getNetworkType(context) == 0)
            return;
        // clearPending supplies the dispatcher for this request, which is kept in taskManager.
        taskManager = MessageDispatcher.clearPending();
        RequestTask task = null;

        if (1 == what) {


            // With what equal to 1, at least one param must be passed because params[0] becomes
            // the request argument. requestType 1 then tells the handler which reply this is.
            task = RequestFactory.createLinkedRequest(context, spUtil, R.string.rule_updata, params[0]);

            task.requestType = 1;

        }
        // The handler must be attached before dispatch so the reply reaches handleMessage.
        task.handler = handler;
        taskManager.dispatch(task);
    }

    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // msg.obj is the dispatched RequestTask, so its requestType identifies which request
            // replied.
            RequestTask requestTask = (RequestTask) msg.obj;
            switch (msg.what) {
                case 8000:

                    if (1 == requestTask.requestType) {

                        ActiveBean comData = (ActiveBean) requestTask.result;


                    }

                    break;
                case 8002:

                    break;

                case 8003:

                    break;
                case 8004:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:

                String cardid = spUtil.getString(
                        "cardid", "");
                String customerid = spUtil.getString(
                        "customerid", "");
                // Without a customerid, no request is sent.
                if (TextUtils.isEmpty(customerid))
                    return;
                String oId = "";
                if (!TextUtils.isEmpty(cardid)) {
                    // Drops the first six characters of cardid and appends customerid, so
                    // "12345678901" and "42" give "7890142". When cardid is empty, oId stays ""
                    // and an empty string is encoded.
                    oId = cardid.substring(6)
                            + customerid;
                }

                // Base64.DEFAULT ends its output with a line break, and getBytes uses the platform
                // default charset.
                showRuleDialog(1,new String(Base64.encode(oId.getBytes(),
                        Base64.DEFAULT)));

                break;
            case R.id.btn_info:
                AnalyticsUtils.onEvent(context, String.valueOf(7001));
                Intent intentw = new Intent(context, IntegralRulesWebActy.class);
                // An activity cannot be started from a non-Activity context without this flag, and
                // this view may hold such a context.
                intentw.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 设置【flag】参数：在新任务栈中启动
                context.startActivity(intentw);


                break;

            default:
                break;
        }
    }

    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }


}
