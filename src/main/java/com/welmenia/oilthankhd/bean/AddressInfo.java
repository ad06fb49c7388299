/*
 * Holds a named location with latitude and longitude kept as strings, so callers must parse them,
 * for example with Double.parseDouble, before use.
 */
package com.welmenia.oilthankhd.bean;

public class AddressInfo {
	private String dlat;
	private String dlon;
	private String dname;
	
	public String getDlat() {
		return dlat;
	}
	
	public String getDlon() {
		return dlon;
	}
	
	public String getDname() {
		return dname;
	}
	
	public void setDlat(String dlat) {
		this.dlat = dlat;
	}
	
	public void setDlon(String dlon) {
		this.dlon = dlon;
	}
	
	public void setDname(String dname) {
		this.dname = dname;
	}
}
