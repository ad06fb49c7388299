package com.welmenia.oilthankhd;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 未安装微信提示：a dialog-style screen (manifest theme StyleNetChangedDialog) that PrepareToActivity
 * opens when WeChat is not installed. It only tells the user to install WeChat; the button closes it.
 */
public class MyDialogActivity extends BaseActivity {

    private TextView messageText;
    private Button okButton;

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.my_dialog_activity, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initData();
        initViews();
    }

    @Override
    protected void initLayout() {
        messageText = (TextView) findViewById(R.id.wx_dialog_msg);
        okButton = (Button) findViewById(R.id.wx_dialog_ok);
    }

    @Override
    protected void initViews() {
        okButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setFinishOnTouchOutside(false);
        messageText.setText("您还未安装微信客户端，请先安装微信后再使用微信登录");
    }

    @Override
    protected void handleAction(int flag, String... args) {
        // no requests
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_dialog_ok:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Started with a plain Intent (nothing pushed on the page registry), so Back just closes the
     * dialog instead of going through the base screen's page stack / double-press exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void refresh(Object... param) {

    }
}
