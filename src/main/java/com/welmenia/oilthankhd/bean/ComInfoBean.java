/*
 * Pairs a customer id with a sign string, read and set through plain accessors with no checks.
 */
package com.welmenia.oilthankhd.bean;

public class ComInfoBean {
	private String customerId;
	private String sign;
	
	public String getCustomerId() {
		return customerId;
	}
	public String getSign() {
		return sign;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
}
