/*
 * Serializable holder of a card id, customer id, name and province id, with getters and setters
 * that pass values straight through. All four start null.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class UserAddInfoBean implements Serializable {

	private String cardId;
	private String customerId;
	private String name;
	private String proviceId;
	public String getCardId() {
		return cardId;
	}
	public String getCustomerId() {
		return customerId;
	}
	public String getName() {
		return name;
	}
	public String getProviceId() {
		return proviceId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setProviceId(String proviceId) {
		this.proviceId = proviceId;
	}
	
	
	
}
