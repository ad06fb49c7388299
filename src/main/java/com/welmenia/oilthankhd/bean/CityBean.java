/*
 * Holds a city id and name plus the list of CountyBean children under it.
 */
package com.welmenia.oilthankhd.bean;

import java.util.ArrayList;

public class CityBean{

	private String id;
	private String name;
	/**
	 * Starts as an empty list so callers can add to it without a null check. The getter hands back
	 * the live list, so changes made through it change this city.
	 */
	private ArrayList<CountyBean> countyBeans = new ArrayList<CountyBean>();
	public ArrayList<CountyBean> getCountyBeans() {
		return countyBeans;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setCountyBeans(ArrayList<CountyBean> countyBeans) {
		this.countyBeans = countyBeans;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
