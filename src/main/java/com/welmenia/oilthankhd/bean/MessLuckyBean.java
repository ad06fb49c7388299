/*
 * Plain holder of three public string fields, all null until assigned.
 */
package com.welmenia.oilthankhd.bean;

public class MessLuckyBean {

	public String time;
	
	public String shengming;
	
	public String shuoming;
}
