/*
 * Final screen after a successful cancellation. Every way out goes through finishWithHome: the
 * back arrow, the title, the success text and the hardware Back key. That method posts a
 * HomeFragmentEvent on the default EventBus, stores the home tab's view id under fragmentFlag
 * through mShareFileUtils, and then finishes this activity. The screen sends no requests, so
 * handleAction and refresh are empty.
 */
package com.welmenia.oilthankhd;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.event.HomeFragmentEvent;
import com.welmenia.oilthankhd.fragment.HomeNewFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 注销成功页面
 */
public class CanclellationSuccessActy extends BaseActivity {
    private TextView successText;
    private TextView leftTitle;
    private RelativeLayout leftLayout;
    private ImageView leftImage;
    private TextView centerTitle;

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(
                R.layout.activity_canclellation_success_acty, null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initLayout();
        initData();
        initViews();
    }

    @Override
    protected void initLayout() {
        centerTitle = (TextView) findViewById(R.id.center_title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftImage = (ImageView) findViewById(R.id.left_image);
        successText = (TextView) findViewById(R.id.tv_success);
    }

    @Override
    protected void initViews() {
        leftLayout.setOnClickListener(this);
        leftTitle.setOnClickListener(this);
        successText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        centerTitle.setText("注销账号");
        leftImage.setImageResource(R.drawable.back_icon);
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
            case R.id.left_title:
            // All three views share one exit, so the home tab is selected however the user leaves.
            case R.id.tv_success:
                finishWithHome();
                break;
            default:
                break;
        }

    }

    @Override
    protected void handleAction(int what, String... params) {

    }

    /**
     * Back returns to the home tab; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            finishWithHome();
            // Returning true marks Back as handled, so super.onKeyDown is not called for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithHome() {
        navigateHome();
        finish();
    }

    private void navigateHome() {
        // The fragment comes from HomeNewFragment.addContent() and travels inside the event to
        // whoever subscribes to HomeFragmentEvent.
        HomeNewFragment homeFragment = HomeNewFragment.addContent();
        EventBus.getDefault().post(new HomeFragmentEvent(homeFragment));
        // fragmentFlag holds a view id, R.id.tab_home_layout, rather than an index.
        mShareFileUtils.put("fragmentFlag", R.id.tab_home_layout);
    }
}
