/*
 * Holds customer contact data: customer id, address, card type, mobile and fixed phone, real name
 * and a laterOn string, each through a plain getter and setter. It is Serializable without an
 * explicit serialVersionUID, so the JVM derives one from the class shape. Adding or removing a
 * field therefore makes earlier serialized copies unreadable.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class DataBean implements Serializable {

	private String customerId;
	private String address;
	private String cardType;
	private String cellPhone;
	private String phone;
	private String realName;
	private String laterOn;
	
	public String getAddress() {
		return address;
	}
	public String getCardType() {
		return cardType;
	}
	public String getCellPhone() {
		return cellPhone;
	}
	public String getCustomerId() {
		return customerId;
	}
	public String getLaterOn() {
		return laterOn;
	}
	public String getPhone() {
		return phone;
	}
	public String getRealName() {
		return realName;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public void setLaterOn(String laterOn) {
		this.laterOn = laterOn;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
}
