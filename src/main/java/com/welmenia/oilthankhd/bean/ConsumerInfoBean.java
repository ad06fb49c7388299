/*
 * One consumption message record: order, date, place, card, item, points and state fields, plus
 * title, content and a read flag.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class ConsumerInfoBean implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Only PROVINCE_ID and cardid start as empty strings; every other field starts null.
	 */
	public String PROVINCE_ID = "";		 //省代码
	public String DISTRICT_ID;		//地区代码
	public String ORDER_ID;
	public String ORDER_DATE; //下单时间
	public String title;
	public String content;        //消息内容
	public String ADDRESS;        //交易场所
	public String CARD_ID;        //卡号
	public String nowDate;
	public String IS_READ_FLAG;
	public String GOOD_NAME;//交易项目
	public String cardid = "";	//卡号
	public String POINTS;
	public String STATE;
}
