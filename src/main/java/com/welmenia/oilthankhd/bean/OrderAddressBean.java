/*
 * Serializable response holder. Neither list has an initializer, so both stay null until assigned
 * and must be checked before iterating.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderAddressBean implements Serializable {

	public ArrayList<Info> info;

	public ArrayList<StatisticsInfo> statisticsInfo;

	public String response;

	public String result;
}
