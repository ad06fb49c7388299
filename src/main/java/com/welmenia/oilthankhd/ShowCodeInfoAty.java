/*
 * Shows a scanned code result that arrives in the launching intent's "info" extra, under a fixed
 * title. Tapping either the back text or its surrounding layout closes the screen.
 */
package com.welmenia.oilthankhd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

// 展示二维码详情
public class ShowCodeInfoAty extends Activity{
	private TextView infoText;
	private TextView leftTitle;
	private TextView centerTitle;
	private RelativeLayout leftLayout;
	
	private void bindListeners() {
		//头部点击事件
		leftTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	// 显示二维码的扫描结果
	private void showResultInfo() {
		// The intent must carry extras with an "info" string, which is shown prefixed with "结果:".
		String resultInfo = this.getIntent().getExtras().getString("info").toString();
		infoText.setText("结果:" + resultInfo);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_code_info);
	
		infoText = (TextView)this.findViewById(R.id.show_info);
		leftTitle = (TextView)this.findViewById(R.id.left_title);
		centerTitle = (TextView)this.findViewById(R.id.center_title);
		leftLayout = (RelativeLayout)this.findViewById(R.id.left_layout);
		centerTitle.setText("二维码结果");
		
		((ImageView)this.findViewById(R.id.left_image)).setImageResource(R.drawable.back_icon);
		// Listeners are bound and the result is shown only after every view is found, because both
		// steps use these fields.
		bindListeners();
		showResultInfo();
	}
}
