/*
 * Province entry with an id, a name and a CityBean list. The list starts empty, but setCityBeans
 * replaces the reference outright, so passing null makes getCityBeans return null.
 */
package com.welmenia.oilthankhd.bean;

import java.util.ArrayList;

public class ProvinceBean {
	private String id;
	private String name;
	private ArrayList<CityBean> cityBeans = new ArrayList<CityBean>();
	public ArrayList<CityBean> getCityBeans() {
		return cityBeans;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setCityBeans(ArrayList<CityBean> cityBeans) {
		this.cityBeans = cityBeans;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
}
