/*
 * Serializable record of one gift, every field a public String left null until assigned, including
 * numeric-looking values such as goodpoints and discountrate, which callers must parse themselves.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class GiftBeanData implements Serializable{

	 private static final long serialVersionUID = 1L;

	/*
	<string name="enddate">有效期</string>
	<string name="getmark">礼品状态</string>
	<string name="buyFlag">01：表示可以购买，00：表示不能购买
				01：还有剩余 00：已售罄</string>
	<string name="gooddesc">礼品简介</string>
	<string name="goodid">礼品id</string>
	<string name="goodimgurl">礼品图片</string>
	<string name="goodname">礼品名称</string>
	<string name="goodpoints">礼品所需油分</string>
	<string name="goodtypename">礼品类型</string>
	<string name="limitperdaycounts">判断是否有限购 </string>
	<string name="postmark">是否包邮</string>
	<string name="mark">是否区分司机大, 1:区分; 0:不区分</string>
	<string name="startdate">生效日期</string>
	<string name="discountrate">可使用折扣</string>
	<string name="limitPerDayNum">每天兑换限制</string>
	<string name="perCountInfo">每人限购说明</string>
*/
	public String enddate;
	public String getmark;
	/**
	 * buyFlag is kept as text; the comment above documents "01" and "00" as its values, and
	 * nothing here checks or interprets any other string.
	 */
	public String buyFlag;
	public String gooddesc;
	public String goodid;
	public String goodimgurl;
	public String goodname;
	public String goodpoints;
	public String goodtypename;
	public String limitperdaycounts;
	public String postmark;
	/**
	 * mark is also a string; the documented values are "1" and "0", and no check here enforces
	 * them.
	 */
	public String mark;
	public String startdate;
	public String discountrate;
	public String limitPerDayNum;
	public String perCountInfo;
	@Override
	public String toString() {
		return "GiftBeanData{" +
				"enddate='" + enddate + '\'' +
				", getmark='" + getmark + '\'' +
				", buyFlag='" + buyFlag + '\'' +
				", gooddesc='" + gooddesc + '\'' +
				", goodid='" + goodid + '\'' +
				", goodimgurl='" + goodimgurl + '\'' +
				", goodname='" + goodname + '\'' +
				", goodpoints='" + goodpoints + '\'' +
				", goodtypename='" + goodtypename + '\'' +
				", limitperdaycounts='" + limitperdaycounts + '\'' +
				", postmark='" + postmark + '\'' +
				", mark='" + mark + '\'' +
				", startdate='" + startdate + '\'' +
				", discountrate='" + discountrate + '\'' +
				", limitPerDayNum='" + limitPerDayNum + '\'' +
				", perCountInfo='" + perCountInfo + '\'' +
				'}';
	}
}
