/*
 * Serializable message record with private fields reached through getters and setters, plus four
 * public fields. The getters and setters store and return values unchanged. Most strings start as
 * an empty string, but messageType and every field from districtId down start null. noticeType
 * starts at 0.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class MessageSwitchBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These defaults make an unset id, title, date or point value read as "" instead of null, as
	 * long as no setter has stored null.
	 */
	private String id = "";
	private String imageUrl = "";
	private String title = "";
	private String content = "";
	private String issueDate = "";
	private String toUrl = "";
	/**
	 * This field has no initializer, so getMessageType returns null until setMessageType runs.
	 */
	private String messageType;
	private String date = "";
	private String isReadFlag = "";// 1为已读,其他为未读
	private String gasAll = "";// 加油总量
	private String createBy = "";// 加油站名称
	private String statisticsMonth = "";// 加油日期
	private String customerId = "";// 加油会员卡
	private String points = "";// 获得积分
	private String amount = "";// 消费金额
	/**
	 * These four fields are public and have no getter or setter, so callers read and write them
	 * directly. Each starts as an empty string.
	 */
	public String expiredPoints = "";
	public String month = "";
	public String year = "";
	public String nowDate = "";
	
	/**
	 * The fields below have no initializers, so their getters return null until set.
	 */
	private String districtId;
	private String provinceId;
	private String orderDate;
	private String cardId;
	private String address;
	/**
	 * noticeType is a primitive int, so an unset value reads as 0.
	 */
	private int noticeType;
	private String goodName;
	private String picDesc;
	private String messType;

	/**
	 * Static accessor that returns the fixed serialVersionUID of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAddress() {
		return address;
	}

	public String getAmount() {
		return amount;
	}

	public String getCardId() {
		return cardId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateBy() {
		return createBy;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getDate() {
		return date;
	}

	public String getDistrictId() {
		return districtId;
	}

	public String getGasAll() {
		return gasAll;
	}

	public String getGoodName() {
		return goodName;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getIsReadFlag() {
		return isReadFlag;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public String getMessType() {
		return messType;
	}

	public String getMessageType() {
		return messageType;
	}

	public int getNoticeType() {
		return noticeType;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getPicDesc() {
		return picDesc;
	}

	public String getPoints() {
		return points;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getStatisticsMonth() {
		return statisticsMonth;
	}

	public String getTitle() {
		return title;
	}

	public String getToUrl() {
		return toUrl;
	}

	/**
	 * Each setter stores its argument as passed. Passing null replaces an empty-string default, so
	 * the matching getter can then return null.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public void setGasAll(String gasAll) {
		this.gasAll = gasAll;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIsReadFlag(String isReadFlag) {
		this.isReadFlag = isReadFlag;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public void setMessType(String messType) {
		this.messType = messType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public void setPicDesc(String picDesc) {
		this.picDesc = picDesc;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setStatisticsMonth(String statisticsMonth) {
		this.statisticsMonth = statisticsMonth;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToUrl(String toUrl) {
		this.toUrl = toUrl;
	}

	/**
	 * Prints only imageUrl, title, content, issueDate and messageType, under the label
	 * MessageCenterBean. Fields such as id, points and the public ones do not appear in this
	 * output.
	 */
	@Override
	public String toString() {
		return "MessageCenterBean [imageUrl=" + imageUrl + ", title=" + title
				+ ", content=" + content + ", issueDate=" + issueDate
				+ ", messageType=" + messageType + "]";
	}

}
