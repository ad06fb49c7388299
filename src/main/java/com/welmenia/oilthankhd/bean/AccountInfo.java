/*
 * Wraps an account reply as a response string, a result string and an InfoBean payload, each read
 * and written through plain getters and setters with no checks.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class AccountInfo implements Serializable {

	private InfoBean info;
	private String response;
	private String result;
	public InfoBean getInfo() {
		return info;
	}
	public String getResponse() {
		return response;
	}
	public String getResult() {
		return result;
	}
	public void setInfo(InfoBean info) {
		this.info = info;
	}
	public void setResponse(String response) {
		this.response = response;
	}
	public void setResult(String result) {
		this.result = result;
	}
	
	
}
