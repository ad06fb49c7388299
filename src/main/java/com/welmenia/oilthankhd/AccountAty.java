/*
 * Collects a fuel card number, cardPwd (its prompt asks for an ID number), holder name and phone.
 * It checks them, encrypts each value, and sends all four as one request through the shared
 * dispatcher. The reply arrives on messageHandler. Success opens the activation page with the
 * returned card details. Code 11 wipes the stored login data and session and goes back to login,
 * and any other code shows the server's message. Setup also shows an online-service entry when a
 * stored flag is "1", builds a clickable agreement sentence, and opens an articles page on top of
 * this screen.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatParamsBody;

import com.welmenia.oilthankhd.bean.ActiveBean;
import com.welmenia.oilthankhd.bean.LoginBeanInfo;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.AesCipher;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.DensityUtils;
import com.welmenia.oilthankhd.tools.KefuHelper;
import com.frame.utils.DrawableUtils;

public class AccountAty extends BaseActivity {

    private ImageView leftImage;
    private TextView centerTitle;
    private TextView leftTitle;
    private TextView rightTitle;
    private EditText cardIdInput;
    private EditText cardPwdInput;
    private EditText nameInput;
    private EditText phoneInput;
    private Button loginButton;
    private String sourceTag;
    private CheckBox agreeCheckBox;
    private RelativeLayout leftLayout;
    private TextView onlineServiceText;

    /**
     * Puts the drawable to the left of the text as a 20dp square. The explicit setBounds is needed
     * because setCompoundDrawables uses the drawable's existing bounds rather than sizing it.
     */
    private void setIconDrawable(TextView textView, int drawableId) {
        Drawable drawable = DrawableUtils.getDrawable(this, drawableId);
        int padding = DensityUtils.dipToPx(this, 20.0F);
        drawable.setBounds(0, 0, padding, padding);
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.account, null);
    }

    @Override
    protected void handleAction(int action, String... obj) {
        // Stores the dispatcher returned by MessageDispatcher.clearPending in the inherited field.
        // obj must hold four encrypted values in the order card id, cardPwd, name, phone. The
        // action argument is not read.
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask requestTask = RequestFactory.createRequestWithFourParams(this, mShareFileUtils, obj[0], obj[1],
                obj[2], obj[3], R.string.activatecheckaccount);
        // Replies come back as messages to messageHandler instead of as a return value.
        requestTask.handler = messageHandler;
        mRequestDataSingleUitls.dispatch(requestTask);
    }

    @Override
    protected void initLayout() {
        leftImage = (ImageView) findViewById(R.id.left_image);
        leftTitle = (TextView) findViewById(R.id.left_title);
        rightTitle = (TextView) findViewById(R.id.right_title);
        onlineServiceText = (TextView) findViewById(R.id.account_online_service);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        centerTitle = (TextView) findViewById(R.id.center_title);
        cardIdInput = (EditText) findViewById(R.id.exit_cardid);
        cardPwdInput = (EditText) findViewById(R.id.exit_cardpwd);
        nameInput = (EditText) findViewById(R.id.exit_name);
        phoneInput = (EditText) findViewById(R.id.exit_telephone);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
        loginButton = (Button) findViewById(R.id.btn_login);
    }

    @Override
    protected void initViews() {
        loginButton.setOnClickListener(this);
        leftTitle.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        leftImage.setImageResource(R.drawable.back_icon);
        centerTitle.setText(R.string.register);
        // The title-bar service entry shows only when the stored flag is exactly "1"; a missing
        // key defaults to empty and hides it.
        String onlineService = mShareFileUtils.getString("ONLINE_SERVICE", "");
        if (TextUtils.equals("1", onlineService)) {
            rightTitle.setVisibility(View.VISIBLE);
            setIconDrawable(rightTitle, R.drawable.pop_online);
        } else {
            rightTitle.setVisibility(View.GONE);
        }
        initAgreementText();
        // The tag is kept so a successful activation can pass "add_account" on; it is null when
        // the caller sent none.
        sourceTag = getIntent().getStringExtra("tag");
        // An articles page with TYPE "account" is launched at once over this screen, with the
        // transition animation turned off.
        Intent it = new Intent(this, ArticlesWebActy.class);
        it.putExtra("TYPE", "account");
        startActivity(it);
        overridePendingTransition(0, 0);
    }

    public void initAgreementText() {
        String text = "已仔细阅读并同意示例平台";
        String service = "《服务协议》";
        String privacy = "《隐私政策》";
        String space = " ";
        // Span offsets are taken from the plain strings. With a 12-character lead and two
        // 6-character titles, the service link covers 12 to 18, the space sits at 18, and the
        // privacy link covers 19 to 25.
        int agrStart = text.length();
        int serIndex = service.length();
        int priIndex = privacy.length();
        StringBuilder rigesterBuilder = new StringBuilder().append(text).append(service).append(space).append(
                privacy).append("\u3002");
        SpannableString spanText = new SpannableString(rigesterBuilder.toString());
        // Tapping the service title logs analytics event 5105 and opens the service agreement
        // page.
        ClickableSpan serClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AnalyticsUtils.onEvent(AccountAty.this, String.valueOf(5105));
                Intent intent = new Intent();
                intent.setClass(AccountAty.this, ServiceAgreementActy.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(getColorValues(R.color.blue_privacys_txt));
                paint.setUnderlineText(false);
            }
        };
        // The service span ends exactly where the space begins, so the space itself is not
        // clickable.
        spanText.setSpan(serClick, agrStart, agrStart + serIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan priClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The privacy link works the same way but logs event 5106 and opens the privacy
                // page.
                AnalyticsUtils.onEvent(AccountAty.this, String.valueOf(5106));
                Intent intent = new Intent();
                intent.setClass(AccountAty.this, PrivacyActy.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(getColorValues(R.color.blue_privacys_txt));
                paint.setUnderlineText(false);
            }
        };
        // skip the separating space between the two links
        spanText.setSpan(priClick, agrStart + serIndex + 1, agrStart + serIndex + 1 + priIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what makes the ClickableSpans react to taps; the transparent
        // highlight hides the tint a tapped link would otherwise show.
        onlineServiceText.setHighlightColor(Color.TRANSPARENT);
        onlineServiceText.setMovementMethod(LinkMovementMethod.getInstance());
        onlineServiceText.setText(spanText);
    }

    @Override
    public void refresh(Object... obj) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                backPage();
                break;
            case R.id.btn_login:
                // Every value is trimmed, so input made only of spaces counts as empty.
                final String cardid = cardIdInput.getEditableText().toString().trim();
                final String cardpwd = cardPwdInput.getEditableText().toString().trim();
                final String name = nameInput.getEditableText().toString().trim();
                final String phone = phoneInput.getEditableText().toString().trim();
                // Fields are checked in the order card number, name, cardPwd, phone. Checking
                // stops at the first failure and focuses that field. Only the card number has a
                // length rule: exactly 19 characters.
                if (TextUtils.isEmpty(cardid) || cardid.length() != 19) {
                    toastShow.show("请输入正确的19位加油卡主卡号");
                    cardIdInput.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    toastShow.show("请输入持卡人姓名");
                    nameInput.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(cardpwd)) {
                    toastShow.show("请输入正确的证件号码");
                    cardPwdInput.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    toastShow.show("请输入正确的联系电话");
                    phoneInput.requestFocus();
                    return;
                }
                // The agreement box is checked only after every field passes, so an unchecked box
                // is reported last.
                if (agreeCheckBox.isChecked()) {
                    showLoading();
                    try {
                        // Each value is encrypted to hex separately. If encryption throws, the
                        // stack trace is printed and no request is dispatched.
                        handleAction(1, AesCipher.encryptToHex(cardid), AesCipher.encryptToHex(cardpwd),
                                AesCipher.encryptToHex(name), AesCipher.encryptToHex(phone));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    toastShow.show("请阅读并同意服务协议、隐私条款");
                }

                break;
            case R.id.right_title:
                // Logs event 5107 and opens a customer-service chat whose start page title and URL
                // mark the Android registration screen.
                AnalyticsUtils.onEvent(this, String.valueOf(5107));
                ChatParamsBody params = new ChatParamsBody();
                params.startPageTitle = "注册_Android";
                params.startPageUrl = "http://www.shop.example?souce=android_zc";
                KefuHelper.startKefuChat(this, mShareFileUtils, "", params);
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

    /**
     * The handler is built while the activity is constructed, so it belongs to that thread's
     * looper and can update views. The loading indicator is hidden first for every message code.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoading();
            RequestTask requestTask = (RequestTask) msg.obj;
            switch (msg.what) {
                // For 8000 the task result is an ActiveBean. Response "0" means success, "11"
                // clears the stored login, and anything else shows the bean's result text as a
                // toast.
                case 8000:
                    ActiveBean accountBean = (ActiveBean) requestTask.result;
                    String accountResultCode = accountBean.response;
                    if ("0".equals(accountResultCode)) {
                        LoginBeanInfo info = accountBean.info;
                        Intent it = new Intent();
                        // "add_account" is forwarded only when this screen was itself opened with
                        // that tag.
                        if (TextUtils.equals(sourceTag, "add_account")) {
                            it.putExtra("tag", "add_account");
                        }
                        it.putExtra("card_id", info.cardid);
                        it.putExtra("name", info.name);
                        it.putExtra("corporate", info.corporate);
                        it.putExtra("accountType", info.accountType);
                        // The activation page receives the card id, name, corporate and
                        // accountType from the reply. This screen then finishes, so going back
                        // does not return here.
                        startActivity("ActiveAccountAty", it, true);
                        finish();
                    } else if ("11".equals(accountResultCode)) {
                        // Each stored login value, including the chat ids, is blanked and the app
                        // session is cleared before the login page starts.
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
                        ((MyApplication) getApplication()).clearSession();
                        Intent it2 = new Intent();
                        startActivity("LoginAty", it2, false);
                        finish();
                    } else {
                        toastShow.show(accountBean.result);
                    }
                    break;
                // These codes need nothing beyond hiding the loading indicator; 8002 shows the
                // timeout dialog.
                case 8003:
                case 8004:
                case 8005:
                    break;
                case 8002:
                    timeOutDialog();
                    break;
            }

        }
    };

}
