/*
 * Serializable holder for data that accompanies the gift list: the balance, two rule texts, and
 * the current and total page numbers, all as strings.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class GiftBeanInfo implements Serializable{
	 private static final long serialVersionUID = 1L;
	public String balance;//	积分
	public String buyqna;
	public String buyrule;
	/**
	 * Page numbers are strings, so comparing current with total needs parsing, and nothing here
	 * checks that current does not exceed total.
	 */
	public String currentpageno;//	当前页
	public String totalpageno;//	总页数
	@Override
	public String toString() {
		return "GiftBeanInfo [balance=" + balance + ", buyqna=" + buyqna
				+ ", buyrule=" + buyrule + ", currentpageno=" + currentpageno
				+ ", totalpageno=" + totalpageno + "]";
	}
	
}
