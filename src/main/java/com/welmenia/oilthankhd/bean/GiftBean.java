package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Groups a list of GiftBeanData items with a GiftBeanInfo, a single GiftBeanData, and result and
 * response strings.
 */
public class GiftBean  implements Serializable{
	private static final long serialVersionUID = 1L;
	public ArrayList<GiftBeanData> gift=new ArrayList<GiftBeanData>(); 
	public GiftBeanInfo infos;
	public GiftBeanData info;
	public String result;
	public String response;
	@Override
	public String toString() {
		return "GiftBean [info=" + info + ", gift=" + gift + ", result="
				+ result + ", response=" + response + "]";
	}
	
}
