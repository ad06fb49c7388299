/*
 * Reply to an account check holding response, result and a showType string.
 */
package com.welmenia.oilthankhd.bean;

public class CheckAccountBean {

	public String response;
	public String result;
	public String showType;

}
