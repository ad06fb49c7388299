/*
 * Trade record response: an OilSumBean of totals plus a list of OilRecordAllBean rows. The object,
 * the list and both strings all start non-null.
 */
package com.welmenia.oilthankhd.bean;

import java.util.ArrayList;

/**原油卡交易记录
 */
public class OilRecordBean {

	private static final long serialVersionUID = 1L;
	
	public OilSumBean oilSumBean = new OilSumBean();
	
	public String response = "";
	public String result = "";//"true"
	public ArrayList<OilRecordAllBean> info = new ArrayList<OilRecordAllBean>();
}
