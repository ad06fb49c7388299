/*
 * Reply carrying a list of AllCardBean card entries; the list starts empty rather than null.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAllCardBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String response = "";
	public String result = "";
	public ArrayList<AllCardBean> info = new ArrayList<AllCardBean>();

}
