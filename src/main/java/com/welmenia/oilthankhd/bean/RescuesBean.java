/*
 * Holder of result, response and link strings, all null at first. It does not implement
 * Serializable.
 */
package com.welmenia.oilthankhd.bean;

public class RescuesBean {

	public String result;
	
	public String response;
	
	public String link;//已知问题等跳转连接
}
