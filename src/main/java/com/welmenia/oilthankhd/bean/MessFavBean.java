/*
 * Serializable record of a saved message, with type, content, picture, redirect, read and state
 * fields, all public strings starting as "" so no field reads as null unless it is set to null.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class MessFavBean implements Serializable {
	/**
	 * 消息收藏
	 */
	private static final long serialVersionUID = 1L;
	public String MESS_TYPE = "";
	public String PIC_DESC= "";
	public String CREATE_TIME= "";
	public String EDIT_TIME = "";
	public String REDIRECT_URL= "";
	public String PIC_URL= "";
	public String  MESS_CONTENT= "";
	public String CUSTOMER_ID= "";
	public String PIC_NAME= "";
	public String  CREATER= "";
	/**
	 * IS_READ_FLAG, IS_NEW, MESS_STATE and SHOW_TYPE are plain strings, and nothing here restricts
	 * their values.
	 */
	public String IS_READ_FLAG= "";
	public String ID= "";
	public String  IS_NEW= "";
	public String TITLE= "";
	public String PROVINCE_ID= "";
	public String MESS_STATE= "";
	public String SHOW_TYPE= "";
}
