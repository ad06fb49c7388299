/*
 * Pairs a cart gift id with its quantity, both strings, as one serializable item; the quantity is
 * not parsed or range-checked here.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class GoodBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String cartgoodid;//	礼品编号
	public String goodqty;//	礼品数量
	@Override
	public String toString() {
		return "GoodBean [cartgoodid=" + cartgoodid + ", goodqty=" + goodqty
				+ "]";
	}
	

}
