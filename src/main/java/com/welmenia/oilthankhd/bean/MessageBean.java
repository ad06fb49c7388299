/*
 * Serializable message response: result and response strings, a MessLuckyBean, and three
 * MessFavBean lists. The lists and the lucky bean are created at construction, so their sizes can
 * be read before any data is filled in.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<MessFavBean> info = new ArrayList<MessFavBean>();
	
	public MessLuckyBean luckyInfo = new MessLuckyBean();
	
	public String result;//true
	public String response;
	public String isOpen;
	public String period;
	
	// 头条
	public ArrayList<MessFavBean> topLine = new ArrayList<MessFavBean>();
	
	// 活动作战室
	public ArrayList<MessFavBean> huodongList = new ArrayList<MessFavBean>();

}
