/*
 * Serializable record of a logged-in member's account fields, all strings left null until
 * assigned, including balance and noreadqty, which callers must parse to use as numbers.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class LoginBeanInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String balance;// 　balance：可用油分积分<br>
	public String cardid;
	public String codeid;// ：会员等级编号<br>
	public String customerid;// 　customerid：客户内码<br>
	public String grade;
	public String lasttime;// ：上一次登录时间
	public String loginname;// 　loginname：登录名
	public String name;
	public String noreadqty;// 　noreadqty：当前未读消息
	public String accountType;
	public String bigCustomerFlag;
	public String corporate;
	public String provinceId;//省份id
	
	@Override
	public String toString() {
		return "LoginBeanInfo [balance=" + balance + ", cardid=" + cardid
				+ ", codeid=" + codeid + ", customerid=" + customerid
				+ ", grade=" + grade + ", lasttime=" + lasttime
				+ ", loginname=" + loginname + ", name=" + name
				+ ", noreadqty=" + noreadqty + "]";
	}
	
}
