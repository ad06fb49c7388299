package com.welmenia.oilthankhd.bean;

/**原油卡 交易记录 总金额
 */
public class OilSumBean {

	/**
	 * All three totals are strings and null until set.
	 */
	public String SUMAMOUNT;//当前月消费金额
	public String SUMGASQUANTITY;
	
	public String TRADEGAS;
}
