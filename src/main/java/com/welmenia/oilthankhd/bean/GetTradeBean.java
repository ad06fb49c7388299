/*
 * Wraps a list of GetTradeInfoBean entries with result and response strings, all initialised so
 * that readers see empty values rather than null unless a caller assigns null.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetTradeBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String response="";
	public String result="";
	public ArrayList<GetTradeInfoBean> info=new ArrayList<GetTradeInfoBean>();
}
