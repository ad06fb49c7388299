/*
 * Flat serializable record of notification and trade fields, all public strings initialised to "",
 * so unset fields read as empty text rather than null.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class GetTradeInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String content = "";// 　content：通知内容
	public String title = "";// 　title：通知标题
	public String GAS_ALL = "";// 　GAS_ALL：是否加油成功
	/**
	 * nowDate is kept as a string, and no date format is enforced here.
	 */
	public String nowDate = "";
	public String IS_READ_FLAG = "";
	
	public String  ID="";
	public String  CREATE_BY="";
	public String  STATISTICS_MONTH="";
	public String  CUSTOMER_ID="";
	public String  POINTS="";
	public String  AMOUNT="";
	public String  STATE="";
	
	public String  cardid="";
}
