/*
 * One card entry; both fields start as empty strings rather than null.
 */
package com.welmenia.oilthankhd.bean;

public class AllCardBean {

	public String CARD_ID = "";		   //卡号
	public String CARDSTATUS = "";		//卡状态

}
