/*
 * One notice entry with a label, a link, ids, read markers, dates and the extra goodname, type and
 * picPath fields, all strings that are null until set.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class LoginBeanNotice implements Serializable{
	private static final long serialVersionUID = 1L;
	public String label;//　label：消息标识<br>
	public String noticedetail;//　noticedetail：链接地址<br>
	public String noticeid;//　noticeid：标识ID<br>
	/**
	 * clickread and isread are separate strings, and nothing here keeps them in step.
	 */
	public String clickread;
	public String isread;//　isread：点击标识<br>
	public String date;//　发送时间
	public String id;//在通知列表中的id
	public String issuedate;
	
	  public String goodname;
	  public String type;
	  public String  picPath;

	@Override
	public String toString() {
		return "LoginBeanNotice [label=" + label + ", noticedetail="
				+ noticedetail + ", noticeid=" + noticeid + ", clickread="
				+ clickread + ", isread=" + isread + ", date=" + date
				+ ", id=" + id + ", issuedate=" + issuedate + "]";
	}
	
}
