package com.welmenia.oilthankhd.bean;

/**原油卡 交易记录 全部
 */
public class OilRecordAllBean {
	/**
	 * Every field is kept as text and defaults to the empty string, so numeric values must be
	 * parsed before any arithmetic.
	 */
	public String BALANCE = "";//剩余加油量
	public String TRADE_TIME = "";//交易日期
	public String CARD_ID = "";//卡号
	public String TYPE_DESC = "";//交易描述
	public String UNIT_PRICE = "";//单价
	public String STATION_NAME = "";//加油站
	public String TRANSACTION_ID = "";
	public String POINTS = "";
	public String AMOUNT = "";//消费金额
	public String GAS_QUANTITY = "";//加油升数
	public String TRADE_ID = "";
	public String STATUS_NAME = "";//状态

}
