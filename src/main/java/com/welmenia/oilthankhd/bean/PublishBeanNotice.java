/*
 * Serializable notice record made of public string fields, all null until set. The doc comment
 * shows sample values for these keys. Read state can sit either in isread, which the sample holds
 * as "否", or in IS_READ_FLAG, so readers may need to check both.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class PublishBeanNotice implements Serializable {
	/**
	"label":"普通返利卡积分兑换商品时，手机支付依然保留0.01元","goodname":"",
	"noticedetail":"普通返利卡积分兑换商品时，手机支付依然保留0.01元",
	"clickread":"",//notice 无此字段
	"noticeid":"2","isread":"否",
	"date":"2015-11-30","issuedate":"2015-11-31",
	"type":"普通返利卡" 积分换货到账
	 */
	public String label;
	public String goodname;
	public String noticedetail;
	public String isread;
	public String date;
	public String issuedate;
	public String type;
	public String clickread;
	public String IS_READ_FLAG;//积分换货 IS_READ_FLAG  "isread":"否"之前使用
	public String id;//: "2",
	private static final long serialVersionUID = 1L;
}
