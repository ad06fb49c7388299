/*
 * Holds a drawn gift's details, the member's balance, the recipient's name and a rule link, every
 * field a String left null until assigned.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class LotteryBeanInfo implements Serializable {
	/**
	 * 抽奖
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * balance and goodpoints are both text, so checking whether the balance covers the cost means
	 * parsing both first.
	 */
	public String balance;// 　由balance：客户可兑换的油分积分
	public String gooddesc;// 　gooddesc：礼品说明<br>
	public String goodid;// 　由goodid：礼品ID
	public String goodimgurl;// 　由goodimgurl：图片路径<br>
	public String goodname;// 　由goodname：礼品名称<br>
	public String goodpoints;// 　由goodpoints：兑换所需油分积分
	public String realname;// 　realname：收货人名字<br>
	public String ruleurl;

	@Override
	public String toString() {
		return "LotteryBeanInfo [balance=" + balance + ", gooddesc="
				+ gooddesc + ", goodid=" + goodid + ", goodimgurl="
				+ goodimgurl + ", goodname=" + goodname + ", goodpoints="
				+ goodpoints + ", realname=" + realname + ", ruleurl="
				+ ruleurl + "]";
	}
}
