/*
 * One expired-points notice: title, content, the points amount, and the year and month it runs to,
 * plus a date id, read flag and card id.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class ExpiredPointsInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as an empty string, so string methods on them won't throw
	 * NullPointerException unless null is later assigned.
	 */
	public String content = "";        //消息内容
	public String title = "";        //标题
	public String expiredPoints = ""; //过期积分
	public String month = "";        //截至月
	public String year = "";        //截至年
	public String nowDate = "";
	public String date_id = "";
	public String IS_READ_FLAG = "";
	public String cardid = "";
	
	@Override
	public String toString() {
		return "ExpiredPointsInfoBean [content=" + content + ", title=" + title + ", expiredPoints=" + expiredPoints + ", month=" + month + ", year=" + year + ", nowDate=" + nowDate + ", date_id=" + date_id
				+ ", IS_READ_FLAG=" + IS_READ_FLAG + ", cardid=" + cardid + "]";
	}
	
}
