/*
 * Reply holding status strings, card ids, a LoginBeanInfo payload and an int smsservice value that
 * starts at 0.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class ActiveBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String cartgoodstatus;				//购物车图标是否存在
	public String cardid;//本地卡号
	public String result;
	public String response;
	public String code;
	public String url;
	public LoginBeanInfo info;
	public String pricardid;
	public int smsservice;
	/**
	 * The printed text leaves out code, pricardid and smsservice.
	 */
	@Override
	public String toString() {
		return "ActiveBean [cartgoodstatus=" + cartgoodstatus + ", cardid=" + cardid + ", result=" + result + ", response=" + response + ", url=" + url + ", info=" + info + "]";
	}
	
	
}
