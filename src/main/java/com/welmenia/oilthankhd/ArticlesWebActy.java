/*
 * Full-screen terms confirmation dialog. It highlights the 《…》 title in the terms text as a link
 * that opens ArticlesProjectWebActy. Pressing OK calls submit, which reports agreement to the
 * server when a customer id is stored and then closes the screen at once. The back key is blocked,
 * so OK is the only way out.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.request.MessageDispatcher;
import com.welmenia.oilthankhd.request.RequestFactory;
import com.welmenia.oilthankhd.request.RequestTask;
import com.welmenia.oilthankhd.tools.ViewUtils;
import com.frame.utils.NetworkUtils;

/**
 * 资料条款确认页
 */
public class ArticlesWebActy extends BaseActivity {

    private RelativeLayout contentLayout;
    private TextView okText;
    private TextView articleText;
    /**
     * True when the starting intent carries TYPE "account".
     */
    private boolean accountMode;

    @Override
    protected View getContentView() {
        return this.getLayoutInflater().inflate(R.layout.activity_articles_web_acty, null);
    }

    @Override
    protected void handleAction(int actionID, String... str) {
        // 未联网退出方法
        if (NetworkUtils.getNetworkType(this) == 0) {
            return;
        }
        mRequestDataSingleUitls = MessageDispatcher.clearPending();
        RequestTask rt1 = null;
        //条款信息
        if (actionID == 1) {
            // Linked request for the regulation update endpoint; str[0] is the Base64 card and
            // customer string built in submit.
            rt1 = RequestFactory.createLinkedRequest(
                    this,
                    mShareFileUtils,
                    R.string.regulation_updata,
                    str[0]);
            rt1.requestType = actionID;
        }
        rt1.handler = handler;
        mRequestDataSingleUitls.dispatch(rt1);
    }

    @Override
    protected void initLayout() {
        contentLayout = (RelativeLayout) this.findViewById(R.id.rl_list_voucher);
        // Dims the dialog background with an alpha of 60.
        ViewUtils.setBackgroundAlpha(contentLayout, 60);
        okText = (TextView) this.findViewById(R.id.txt_ok);
        articleText = (TextView) this.findViewById(R.id.txt_article_content);
    }

    @Override
    protected void initViews() {
        okText.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        String articleContent = getResources().getString(R.string.string_article_content);
        if (!TextUtils.isEmpty(articleContent)) {
            // The first 《 and first 》 mark the span; text with neither is shown plain.
            int linstart = articleContent.indexOf("《");
            int lilen = articleContent.indexOf("》");
            if (linstart == -1 && lilen == -1) {
                articleText.setText(articleContent);
            } else {
                SpannableStringBuilder style = new SpannableStringBuilder(articleContent);
                // End is lilen + 1 so the closing bracket is included. For "请阅读《协议》", 《 is at
                // index 3 and 》 at 6, so characters 3 to 6 are colored.
                style.setSpan(new ForegroundColorSpan(getColorValues(R.color.blue_txt)), linstart, lilen + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the TextView would not send taps to the clickable
                // span.
                articleText.setMovementMethod(LinkMovementMethod.getInstance());
                style.setSpan(new LinkSpan(), linstart, lilen + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                articleText.setText(style);
            }
        }

        // Read after the text is set up; the value is kept only in accountMode.
        String type = getIntent().getStringExtra("TYPE");
        accountMode = TextUtils.equals(type, "account");
    }

    @Override
    public void refresh(Object... obj) {

    }

    /**
     * Reports agreement to the terms. With no customer id, nothing is sent and the screen only
     * closes.
     */
    public void submit() {

        String cardString = mShareFileUtils.getString("cardid", "");
        String customeridType = mShareFileUtils.getString("customerid", "");
        // 无客户号不请求资料条款
        if (!TextUtils.isEmpty(customeridType)) {
            String companyCardString;
            if (!TextUtils.isEmpty(cardString)) {
                // Drops the first six characters of the card number and appends the customer id.
                // Card "ABCDEF1234" with customer "77" gives "123477". With no card stored, an
                // empty string is encoded.
                companyCardString = cardString.substring(6) + customeridType;
            } else {
                companyCardString = "";
            }
            // Flag 0 is Base64.DEFAULT, so the encoded text ends with a line break.
            handleAction(1, new String(Base64.encode(companyCardString.getBytes(), 0)));
        }

        // Closes right after dispatching, without waiting for the reply; the handler acts on no
        // message.
        finish();
        // Zero animations make the dialog disappear without a closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.txt_ok:
                submit();
                break;
        }
    }

    /**
     * Clickable part of the terms text that opens the member policy page.
     */
    private class LinkSpan extends ClickableSpan {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(ArticlesWebActy.this,
                    ArticlesProjectWebActy.class));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.blue_txt));
            // Replaces the default link look: blue text with no underline.
            ds.setUnderlineText(false);
        }
    }


    /**
     * Accepts replies from the dispatcher but takes no action on any message code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RequestTask rt1 = (RequestTask) msg.obj;
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        // Full screen is applied after views are found and before listeners and text are set.
        this.setFullScreen();
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the dialog can only be left through OK.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
