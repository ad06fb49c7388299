/*
 * Serializable cart line with string fields for type, id, image, name, per-item and summed points,
 * quantity, purchase limit and an edit mode. Every field stays null until assigned.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class ShopCartinfoBean implements Serializable {

	/*
	 * gettype 商品类型, goodid 商品, goodimg 商品图片名字,
	 * goodname 商品名字, goodpoints 商品积分, goodpointssum 商品总积分
	 */
	public String discountRate;

	public String gettype;

	public String goodid;

	public String goodimg;

	public String goodname;

	public String goodpoints;

	public String goodpointssum;

	public String goodqty;

	public String img;

	/*
	 * 商品限购数：limitcountsperday :1
	 * 编辑购物车常量标示：showGoodType,0---单个商品，1---整车商品，其他----商品信息不可编辑
	 */
	public String limitcountsperday;

	public String showGoodType;

	private static final long serialVersionUID = 1L;

	/**
	 * Prints eight fields but leaves out discountRate, limitcountsperday and showGoodType.
	 */
	@Override
	public String toString() {
		return "ShopCartinfoBean [gettype=" + gettype + ", goodid=" + goodid
				+ ", goodimg=" + goodimg + ", goodname=" + goodname
				+ ", goodpoints=" + goodpoints + ", goodpointssum="
				+ goodpointssum + ", goodqty=" + goodqty + ", img=" + img + "]";
	}

}
