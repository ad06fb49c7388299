/*
 * Reply holding response, result, value and flag strings, all null until set.
 */
package com.welmenia.oilthankhd.bean;

public class ConfirmBean {

	public String response;
	public String result;
	public String value;
	public String flag;
	
}
