/*
 * Serializable order entry that pairs contact and order strings with a list of
 * TiketRecordOrderInfoBean lines.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TiketRecordOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, so printing or looping works before any lines are added.
	 */
	public ArrayList<TiketRecordOrderInfoBean> recordOrderInfoList = new ArrayList<TiketRecordOrderInfoBean>();

	/**
	 * The string fields default to "" rather than null.
	 */
	public String ORDER_ID = "";

	public String PHONE = "";// 接收人号码

	public String ADDRESS = "";

	public String REAL_NAME = "";

	public String FLAG = "";

	public String MOBILE = "";

	/**
	 * Includes the nested list, so the output grows with the number of order lines.
	 */
	@Override
	public String toString() {
		return "TiketRecordOrderBean [ORDER_ID=" + ORDER_ID + ", PHONE=" + PHONE
				+ ", ADDRESS=" + ADDRESS + ", REAL_NAME=" + REAL_NAME
				+ ", FLAG=" + FLAG + ", MOBILE=" + MOBILE
				+ ", recordOrderInfoList=" + recordOrderInfoList + "]";
	}

}
