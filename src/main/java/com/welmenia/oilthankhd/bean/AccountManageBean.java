/*
 * Describes one entry in an account list. It is either a saved card login (name, card id, password
 * and province) with selection, hide and edit flags, or a province icon entry holding drawable
 * resource ids. The constructor chosen decides which fields are filled; the rest keep Java
 * defaults (null, false, 0). The accessors are plain and do no validation.
 */
package com.welmenia.oilthankhd.bean;

public class AccountManageBean {

	private String cardId;
	private String name;
	private String provinceId;
	private String password;
	private boolean isSelected;
	private boolean isHide;
	private boolean isEdited;//之前添加过了，此时显示编辑
	private int drawableId;//左侧图片
	private int drawableNoneId;
	
	/**
	 * Card-entry constructor without a selection flag, so isSelected starts false.
	 */
	public AccountManageBean(String name, String cardId,String password,String provinceId,boolean isHide,boolean isEdited) {
		this.name = name;
		this.cardId = cardId;
		this.password = password;
		this.provinceId=provinceId;
		this.isHide=isHide;
		this.isEdited=isEdited;
	}
	public AccountManageBean(String name, String cardId,String password,String provinceId,boolean isSelected,boolean isHide,boolean isEdited) {
		this.name = name;
		this.cardId = cardId;
		this.password = password;
		this.provinceId=provinceId;
		this.isSelected=isSelected;
		this.isHide=isHide;
		this.isEdited=isEdited;
	}
	
	/**
	 * Province entry with two drawables. Name, card id and password stay null, so list code must
	 * not read them for this kind of entry.
	 */
	public AccountManageBean(String provinceId, int drawableId, int drawableNoneId) {
		this.provinceId=provinceId;
		this.drawableId = drawableId;
		this.drawableNoneId = drawableNoneId;
	}
	/**
	 * Leaves drawableNoneId at 0, which is never a valid Android resource id, so callers must
	 * check it before using it.
	 */
	public AccountManageBean(String provinceId, int drawableId) {
		this.provinceId=provinceId;
		this.drawableId = drawableId;
	}
	
	public boolean isEdited() {
		return isEdited;
	}

	public void setIsEdited(boolean isEdited) {
		this.isEdited = isEdited;
	}
	public boolean isHide() {
		return isHide;
	}

	public void setIsHide(boolean isHide) {
		this.isHide = isHide;
	}

	public String getCardId() {
		return cardId;
	}
	public int getDrawableId() {
		return drawableId;
	}
	public int getDrawableNoneId() {
		return drawableNoneId;
	}
	
	public String getName() {
		return name;
	}
	
	public String getPassword() {
		return password;
	}
	
	public String getProvinceId() {
		return provinceId;
	}
	
	public boolean isSelected() {
		return isSelected;
	}
	
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	
	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}
	public void setDrawableNoneId(int drawableNoneId) {
		this.drawableNoneId = drawableNoneId;
	}
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
}
