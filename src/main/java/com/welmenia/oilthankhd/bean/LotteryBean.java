/*
 * Wraps a lottery result: a LotteryBeanInfo payload, null until assigned, beside the result and
 * response strings.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class LotteryBean implements Serializable{
	/**
	 * 抽奖
	 */
	private static final long serialVersionUID = 1L;
	public LotteryBeanInfo info;
	public String result;
	public String response;//	返回内容
	
	@Override
	public String toString() {
		return "LotteryBean [info=" + info + ", result=" + result
				+ ", response=" + response + "]";
	}
}
