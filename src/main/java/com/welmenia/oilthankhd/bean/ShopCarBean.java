/*
 * Serializable cart response with point totals, a quantity total, the user's points and a list of
 * cart lines.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopCarBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Totals are strings such as "7", so they must be parsed before any arithmetic. A missing
	 * value reads as null.
	 */
	public String totalpoints;// "7"

	public String totalquatity;// "1" 购物车中物品种类的总和

	public String result;// :"true"

	public String userpoints;// "130",

	/**
	 * Starts as an empty list, so it can be iterated even when no cart lines are present.
	 */
	public ArrayList<ShopCartinfoBean> cartinfo = new ArrayList<ShopCartinfoBean>();

	public String response;

	@Override
	public String toString() {
		return "ShopCarBean [totalpoints=" + totalpoints + ", totalquatity="
				+ totalquatity + ", result=" + result + ", userpoints="
				+ userpoints + ", cartinfo=" + cartinfo + ", response="
				+ response + "]";
	}

}
