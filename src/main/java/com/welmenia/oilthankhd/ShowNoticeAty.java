/*
 * Shows one notice passed in as a serialized MessageSwitchBean under the "noticeInfo" extra. It
 * fills the title and date, then makes visible only the detail block that matches the notice type:
 * fuel statistics (1), feedback text (2), points redemption (3) or expired points (4). onCreate
 * looks up the views in initLayout, fills them in initData and attaches the back listeners in
 * initViews. The greeting line is built from the saved name and gender in mShareFileUtils even
 * when no notice arrived.
 */
package com.welmenia.oilthankhd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.MessageSwitchBean;

/**
 * 显示通知消息
 */
public class ShowNoticeAty extends BaseActivity {
	/**
	 * Feedback block, made visible only for notice type 2.
	 */
	private LinearLayout feedbackLayout;
	private TextView noticeTitle;
	private TextView noticeTime;
	private TextView leftTitle;
	private RelativeLayout leftLayout;
	private TextView centerTitle;
	private TextView feedbackContent;
	private TextView greetingText;
	
	/**
	 * Expired-points block, made visible for notice type 4.
	 */
	private LinearLayout expiredLayout;
	private TextView expiredCardId;
	private TextView expiredPoints;
	private TextView expiredTime;
	
	/**
	 * Redemption block for notice type 3; its values arrive as comma-separated lists.
	 */
	private LinearLayout consumerLayout;
	private TextView consumerCardId;
	private TextView consumerGoodName;
	private TextView consumerPoints;
	private TextView consumerTime;
	private TextView consumerAddress;
	
	/**
	 * Fuel statistics block, made visible for notice type 1.
	 */
	private LinearLayout gasLayout;
	private TextView statisticsMonth;//交易时间
	private TextView amount;//交易金额
	private TextView gasAll;//加油升数
	private TextView points;//积分
	/**
	 * 根据","分割字符串
	 * @param str 要分割的字符串 
	 */
	private String[] splitComma(String str){
		String[] arr=null;
		if(str==null||"".equals(str)){
			arr=new String[1];
			arr[0]="";
		}else{
			if(str.contains(",")){
				arr=str.split(",");
			}else{
				arr=new String[1];
				arr[0]=str;
			}
		}
		if(arr==null||arr.length==0){
			arr=new String[1];
			arr[0]="";
		}
		return arr;
	}
	
	@Override
	protected void handleAction(int eid, String... param) {
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
		// Both the back arrow's container and its label close the page.
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left_title:
			backPage();
			break;

		default:
			break;
		}
	}

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.show_notice, null);
	}

	@Override
	protected void initLayout() {
		feedbackLayout=(LinearLayout)findViewById(R.id.feekback);
		noticeTitle=(TextView)findViewById(R.id.notice_title);
		noticeTime=(TextView)findViewById(R.id.notice_time);
		leftTitle=(TextView)findViewById(R.id.left_title);
		leftLayout=(RelativeLayout)findViewById(R.id.left_layout);
		centerTitle=(TextView)findViewById(R.id.center_title);
		feedbackContent=(TextView)findViewById(R.id.feekback_content);
		greetingText=(TextView)findViewById(R.id.name);
		
		expiredLayout=(LinearLayout)findViewById(R.id.expired_layout);
		expiredCardId=(TextView)findViewById(R.id.expired_card_id);
		expiredPoints=(TextView)findViewById(R.id.expired_points);
		expiredTime=(TextView)findViewById(R.id.expired_time);
		
		consumerLayout=(LinearLayout)findViewById(R.id.consumer_layout);
		consumerCardId=(TextView)findViewById(R.id.consumer_card_id);
		consumerGoodName=(TextView)findViewById(R.id.consumer_goodname);
		consumerPoints=(TextView)findViewById(R.id.consumer_points);
		consumerTime=(TextView)findViewById(R.id.consumer_time);
		consumerAddress=(TextView)findViewById(R.id.consumer_address);
		
		gasLayout=(LinearLayout)findViewById(R.id.gas_layout);
		statisticsMonth=(TextView)findViewById(R.id.statistics_month);
		amount=(TextView)findViewById(R.id.amount);
		gasAll=(TextView)findViewById(R.id.gas_all);
		points=(TextView)findViewById(R.id.points);
	}

	@Override
	protected void initViews() {
		leftTitle.setOnClickListener(this);
		leftLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		centerTitle.setText("我的通知");
		ImageView backImg = (ImageView) findViewById(R.id.left_image);
		backImg.setImageResource(R.drawable.back_icon);
		
		Intent it=getIntent();
		// If the extra is missing, only the title bar and the greeting get filled.
		MessageSwitchBean message=(MessageSwitchBean)it.getSerializableExtra("noticeInfo");
		if(message!=null){
			noticeTitle.setText(message.getTitle());
			noticeTime.setText(message.getIssueDate());
			if(message.getNoticeType()==1){
				gasLayout.setVisibility(View.VISIBLE);
				statisticsMonth.setText("交易时间："+message.getStatisticsMonth());
				amount.setText("交易金额："+message.getAmount());
				gasAll.setText("加油升数："+message.getGasAll());
				// For this type the points value is shown as given, without splitting.
				points.setText(message.getPoints()+"积分");
			}else if(message.getNoticeType()==2){
				feedbackContent.setText(message.getContent());
				feedbackLayout.setVisibility(View.VISIBLE);
			}else if(message.getNoticeType()==3){
				consumerLayout.setVisibility(View.VISIBLE);
				// Only the first card number of a comma list is shown; order date and address
				// below follow the same rule.
				consumerCardId.setText("加油卡号："+splitComma(message.getCardId())[0]);
				String[] goodNames=splitComma(message.getGoodName());
				String goodname="";
				// Shows at most two goods, one per line, and appends "..." when there are more, so
				// "A,B,C" becomes "A\nB...". A single entry is shown as is.
				if(goodNames.length==1){
					goodname=goodNames[0];
				}else{
					for(int i=0;i<2;i++){
						if(i==1){//最后一个
							goodname=goodname+goodNames[i];
						}else{
							goodname=goodname+goodNames[i]+"\n";
						}
					}
					if(goodNames.length>2){
						goodname=goodname+"...";
					}
				}
				consumerGoodName.setText(goodname);
				// Inside this branch this local array hides the points field. Multiple entries are
				// summed and empty ones skipped, so "10,,5" gives 15; a single entry such as "10"
				// is shown unchanged.
				String[] points=splitComma(message.getPoints());
				String pointstr="";
				if(points.length==1){
					pointstr=points[0];
				}else{
					int pointCount=0;
					for(int i=0;i<points.length;i++){
						if(!"".equals(points[i])&&points[i]!=null){
							pointCount=pointCount+Integer.parseInt(points[i]);
						}
					}
					pointstr=""+pointCount;
				}
				consumerPoints.setText("消费积分："+pointstr);
				consumerTime.setText("兑换时间："+splitComma(message.getOrderDate())[0]);
				consumerAddress.setText("邮寄地址："+splitComma(message.getAddress())[0]);
			}else if(message.getNoticeType()==4){
				expiredLayout.setVisibility(View.VISIBLE);
				// The card number comes from saved preferences, not from the notice.
				expiredCardId.setText("加油卡号："+mShareFileUtils.getString("cardid", ""));
				expiredPoints.setText(message.getContent());
			}
		}
		// "f" picks the female honorific and "m" the male one. Any other value, including an empty
		// one, uses the combined form.
		String sex = mShareFileUtils.getString("gender", "");
		if("f".equals(sex)){
			greetingText.setText("尊敬的"+mShareFileUtils.getString("name", "")+"女士");
		}else if("m".equals(sex)){
			greetingText.setText("尊敬的"+mShareFileUtils.getString("name", "")+"先生");
		}else{
			greetingText.setText("尊敬的"+mShareFileUtils.getString("name", "")+"先生/女士");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData and initViews read the fields assigned here, so this call must come first.
		initLayout();
		initData();
		initViews();
	}

}
