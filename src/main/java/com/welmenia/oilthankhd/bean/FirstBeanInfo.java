/*
 * Identity details for a customer: customer id, card id, name, login name and codeid.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class FirstBeanInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	public String customerid;//用户ID
	public String cardid;//本地卡号CARD_ID
	public String name;//姓名
	public String loginname;//登录账号
    public String codeid;

	/**
	 * Prints the fields in a different order from their declaration, with codeid second.
	 */
	@Override
	public String toString() {
		return "FirstBeanInfo [cardid=" + cardid + ", codeid=" + codeid + ", customerid=" + customerid + ", loginname=" + loginname + ", name=" + name + "]";
	}
}
