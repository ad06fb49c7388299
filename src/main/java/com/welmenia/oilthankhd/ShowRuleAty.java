/*
 * Shows rule text, received as the "context" string extra, in a full-screen overlay whose only
 * control is a close button. On API 28 and later the window may draw into the short-edge display
 * cutout. initLayout runs before initViews and initData because both use the views it looks up.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.tools.ViewUtils;

public class ShowRuleAty extends BaseActivity {
	
	LinearLayout ruleLayout;
	ImageView closeButton;
	TextView ruleText;
	
	@Override
	protected void handleAction(int eid, String... param) {
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (Build.VERSION.SDK_INT >= 28) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}
		
		initLayout();
		setFullScreen();
		initViews();
		initData();
	}
	
	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.show_rule, null);
	}

	@Override
	protected void initLayout() {
		ruleLayout = (LinearLayout) findViewById(R.id.show_rule_layout);
		// The overlay background is given alpha 70 through ViewUtils.
		ViewUtils.setBackgroundAlpha(ruleLayout, 70);
		closeButton = (ImageView) findViewById(R.id.close);
		ruleText = (TextView) findViewById(R.id.txt_show_rule);
	}

	@Override
	protected void initViews() {
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing finishes the activity with no exit animation, since both transition
				// resources are 0.
				finish();
				overridePendingTransition(0, 0);
			}
		});
	}

	@Override
	protected void initData() {
		Intent it = getIntent();
		String content=it.getStringExtra("context");
		ruleText.setText(content);
	}
}
