/*
 * Static contact screen. It sets the centre title to '联系我们', shows the back icon, and makes the
 * left area call backPage.
 */
package com.welmenia.oilthankhd;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LinkWeAty extends BaseActivity{


	private TextView centerTitleText;
	private ImageView leftImage;
	private RelativeLayout leftLayout;


	@Override
	protected View getContentView() {
		View contentView = getLayoutInflater().inflate(R.layout.link_we, null);
		return contentView;
	}

	@Override
	public void refresh(Object... paramVarArgs) {

	}

	@Override
	protected void handleAction(int paramInt, String... paramVarArgs) {

	}

	@Override
	protected void initLayout() {
		centerTitleText = (TextView) findViewById(R.id.center_title);
		leftImage = (ImageView) findViewById(R.id.left_image);
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);

	}

	@Override
	protected void initViews() {
		centerTitleText.setText("联系我们");
		leftImage.setBackgroundResource(R.drawable.back_icon);
		leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backPage();
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only initLayout and initViews run here, so initData, handleAction and refresh are never
		// triggered. The views must be looked up before initViews uses them.
		initLayout();
		initViews();
	}

}
