/*
 * Shows a promotion dialog over a full-screen, partly transparent layout. The close icon only
 * finishes this screen, while the back key first starts GuidPageFraAty and then finishes it.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.tools.ViewUtils;

/**
 * 首页拉新赠送对话框
 */
public class HomeVoucherActy extends BaseActivity {

    private RelativeLayout                   rl_home_voucher;
    private ImageView                        iv_close;

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.activity_home_voucher_acty, null);
    }

    @Override
    protected void initLayout() {
        rl_home_voucher = (RelativeLayout) findViewById(R.id.rl_home_voucher);
        ViewUtils.setBackgroundAlpha(rl_home_voucher, 70);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    protected void initViews() {
        iv_close.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:// 关闭
                // Closing only finishes this activity, unlike back, which also opens
                // GuidPageFraAty.
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void handleAction(int action, String... values) {

    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        initLayout();
        setFullScreen();
        initViews();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens GuidPageFraAty and finishes this dialog; false is returned for every key,
        // back included, so no key event is marked as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击手机上的后退键
            startActivity(new Intent(HomeVoucherActy.this, GuidPageFraAty.class));
            finish();
        }
        return false;
    }

    @Override
    public void refresh(Object... parameters) {
    }
}
