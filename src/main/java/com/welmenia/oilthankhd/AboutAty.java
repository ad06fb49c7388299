/*
 * Shows the about screen from its layout and lets the back text return to the previous page.
 * onCreate runs the base setup, then looks up views, loads data and attaches listeners.
 */
package com.welmenia.oilthankhd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AboutAty extends BaseActivity {

    private Button mobileButton;
    private TextView txtBack;

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.about, null);
    }

    @Override
    protected void handleAction(int action, String... obj) {
    }

    @Override
    protected void initLayout() {
        txtBack = (TextView) findViewById(R.id.txt_back);
        mobileButton = (Button) findViewById(R.id.btn_mobile);
    }

    @Override
    protected void initViews() {
        txtBack.setOnClickListener(this);
        mobileButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void refresh(Object... obj) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                backPage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout has to run before initViews because initViews sets listeners on the fields
        // that initLayout assigns; swapping the two calls would leave those fields null.
        initLayout();
        initData();
        initViews();
    }
}
