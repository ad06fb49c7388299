/*
 * Serializable user profile that combines contact strings with a nested UserActiveDataBean account
 * summary and a DataBeanX value held in the lucky field. Every field starts null until its setter
 * runs.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class UserDataBean implements Serializable {

	private String address;
	private String cardType;
	private String cellPhone;
	private String customerId;
	private String laterOn;
	private DataBeanX lucky;
	private String phone;
	private String realName;
	/**
	 * The nested account data is null until setUser is called, so check it before reading its
	 * points.
	 */
	private UserActiveDataBean user;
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
	/**
	 * getLuck and getLucky both read the same lucky field, so either one returns the same object.
	 */
	public DataBeanX getLuck() {
		return lucky;
	}
	public DataBeanX getLucky() {
		return lucky;
	}
	public String getPhone() {
		return phone;
	}
	public String getRealName() {
		return realName;
	}
	public UserActiveDataBean getUser() {
		return user;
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
	/**
	 * setLuck and setLucky both write lucky, so whichever runs last decides the value.
	 */
	public void setLuck(DataBeanX lucky) {
		this.lucky = lucky;
	}
	public void setLucky(DataBeanX lucky) {
		this.lucky = lucky;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public void setUser(UserActiveDataBean user) {
		this.user = user;
	}
	
	
}
