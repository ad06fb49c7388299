/*
 * Shows a full-screen rules screen with a close icon and a "more" link, and handles the back key
 * on its own. Close just finishes without a transition. "More" replaces this screen with
 * IntegralRulesWebActy. Back opens GuidPageFraAty. onCreate finds the views, attaches the
 * listeners, then switches to full screen.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.tools.ViewUtils;

public class IntegralRulesActy extends BaseActivity {
    private ImageView closeButton;
    private TextView moreText;
    private RelativeLayout splitVoucherLayout;
    private boolean initialized = false;

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_integral_rules_acty, null);
    }

    @Override
    protected void handleAction(int what, String... values) {

    }

    @Override
    protected void initViews() {
        splitVoucherLayout = (RelativeLayout) findViewById(R.id.rl_split_voucher);
        ViewUtils.adjustLayout(splitVoucherLayout, 60);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        moreText = (TextView) findViewById(R.id.tv_more);
    }

    @Override
    protected void initLayout() {
        closeButton.setOnClickListener(this);
        moreText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setFullScreen();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                // Calling overridePendingTransition(0, 0) right after finish suppresses the exit
                // animation.
                overridePendingTransition(0, 0);
                break;
            case R.id.tv_more : // 更多
                Intent intent = new Intent();
                intent.setClass(this, IntegralRulesWebActy.class);
                startActivity(intent);
                // Finishing after the start means backing out of the web page does not return
                // here.
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens GuidPageFraAty and closes this screen; every key returns false without
        // reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, GuidPageFraAty.class));
            finish();
        }
        return false;
    }

    @Override
    public void refresh(Object... values) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initLayout();
        initData();
    }
}
