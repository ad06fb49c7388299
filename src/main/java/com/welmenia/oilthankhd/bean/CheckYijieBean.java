/*
 * Reply holding a response code, a showDiv value and a message to show.
 */
package com.welmenia.oilthankhd.bean;

public class CheckYijieBean {

	public String response;

	public String showDiv;
	public String msg;        //提示语
	
}
