/*
 * Reply carrying a PopInfoEntity together with response and result strings.
 */
package com.welmenia.oilthankhd.bean;

import com.welmenia.oilthankhd.model.PopInfoEntity;

public class CouponServletBean {
	/**
	 * 电子券
	 */
	public PopInfoEntity popInfoEntity;
	public String response;
	public String result;
}
