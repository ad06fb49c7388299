/*
 * Serializable account summary with private fields reached through plain getters and setters that
 * store and return values unchanged. Identity, grade, status, type, login details, the primary
 * card id and the picture are strings, and the four point counters are ints. No field has an
 * initializer, so the strings start null and the counters start at 0.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class UserActiveDataBean implements Serializable {

	private String accountGrade;
	private String accountStatus;
	private String accountType;
	/**
	 * The card count is held as a string, so callers must parse it before doing arithmetic.
	 */
	private String cardCount;
	private String customerId;
	private String customerName;
	private String customerType;
	private String lastLoginTime;
	private String loginName;
	/**
	 * The point counters are primitive ints. An unset counter reads as 0, the same as a real zero
	 * balance, and each is limited to the int range.
	 */
	private int pointsBalance;
	private int pointsEarned;
	private int pointsExpired;
	private int pointsUsed;
	private String priCardId;
	private String userPic;
	
	
	/**
	 * Getters return the stored value as is, so a string that was never set comes back null.
	 */
	public String getAccountGrade() {
		return accountGrade;
	}
	public String getAccountStatus() {
		return accountStatus;
	}
	public String getAccountType() {
		return accountType;
	}
	public String getCardCount() {
		return cardCount;
	}
	public String getCustomerId() {
		return customerId;
	}
	public String getCustomerName() {
		return customerName;
	}
	public String getCustomerType() {
		return customerType;
	}
	public String getLastLoginTime() {
		return lastLoginTime;
	}
	public String getLoginName() {
		return loginName;
	}
	public int getPointsBalance() {
		return pointsBalance;
	}
	public int getPointsEarned() {
		return pointsEarned;
	}
	public int getPointsExpired() {
		return pointsExpired;
	}
	public int getPointsUsed() {
		return pointsUsed;
	}
	public String getPriCardId() {
		return priCardId;
	}
	public String getUserPic() {
		return userPic;
	}
	public void setAccountGrade(String accountGrade) {
		this.accountGrade = accountGrade;
	}
	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	public void setCardCount(String cardCount) {
		this.cardCount = cardCount;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}
	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	/**
	 * The setters accept any int, including negatives. No check here ties the balance to the
	 * earned, used and expired points.
	 */
	public void setPointsBalance(int pointsBalance) {
		this.pointsBalance = pointsBalance;
	}
	public void setPointsEarned(int pointsEarned) {
		this.pointsEarned = pointsEarned;
	}
	public void setPointsExpired(int pointsExpired) {
		this.pointsExpired = pointsExpired;
	}
	public void setPointsUsed(int pointsUsed) {
		this.pointsUsed = pointsUsed;
	}
	public void setPriCardId(String priCardId) {
		this.priCardId = priCardId;
	}
	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}
	
	
}
