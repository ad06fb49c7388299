/*
 * Wraps an UpdateInfoBean, response and result strings, and a list of strings in one serializable
 * bean.
 */
package com.welmenia.oilthankhd.bean.update;

import java.io.Serializable;
import java.util.List;

public class UpdateInfos implements Serializable{
	private UpdateInfoBean info;
	private String response;
	private String result;
	/**
	 * setPicList keeps the caller's list itself, not a copy, and getPicList returns that same
	 * list, so edits through either reference show in both. The field stays null until it is set.
	 */
	private List<String> picList;

	public UpdateInfoBean getInfo() {
		return info;
	}

	public void setInfo(UpdateInfoBean info) {
		this.info = info;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}
	
	

}
