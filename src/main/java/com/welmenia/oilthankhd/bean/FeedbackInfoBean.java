/*
 * One feedback message: id, title, content, customer, feedback type and text, read flag and card
 * id. Only FEEDBACK_ID and cardid start as empty strings.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class FeedbackInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String FEEDBACK_ID = "";  //流水号
	public String title;//标题
	public String content;//内容
	public String nowDate;
	public String CUSTOMER_ID;
	public String FEED_DESC;//反馈类型 id
	public String FEED_CONTENT;//反馈内容
	public String IS_READ_FLAG;
	public String cardid = "";
	public String CARD_ID;	//卡号

}
