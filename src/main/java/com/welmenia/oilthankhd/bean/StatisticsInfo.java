/*
 * Serializable address-and-contact record of eleven public string fields. None has an initializer,
 * so any field not assigned stays null.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class StatisticsInfo implements Serializable {
	public String address;

	public String cellPhone;

	public String city;

	public String customerId;

	public String district;

	public String mark;

	public String orderId;

	public String phone;

	public String postalCode;

	public String provinceName;

	public String realName;
}
