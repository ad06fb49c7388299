/*
 * Reply carrying a list of expired-points records. Response and result start null, while the list
 * starts empty.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpiredPointsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String response;
	public String result;
	public ArrayList<ExpiredPointsInfoBean> info = new ArrayList<ExpiredPointsInfoBean>();
	
}
