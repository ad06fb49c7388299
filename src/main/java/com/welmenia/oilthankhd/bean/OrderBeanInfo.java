/*
 * Serializable holder for two notice strings, noticedate and buynotice. The sample record in the
 * doc comment has more keys, such as postfee and region, but only these two are fields here.
 * toString prints both.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class OrderBeanInfo implements Serializable {

	/**
	 * noticedate":"teas","buynotice":"tezt"
	 */
	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "OrderBeanInfo [noticedate=" + noticedate + ", buynotice="
				+ buynotice + "]";
	}

	public String noticedate; // teas

	public String buynotice;// tezt

	/**
	 * ref ["{"status":4,"nomal":0,"default":false,"freepostfee":"100",
	 * "locale":"中国",
	 * "buynotice":"tezt","region":"华南","id":"3","noticedate":"teas
	 * ","country":"中国","postfee":"5","discountrate":10}"]
	 */
}
