/*
 * Serializable order response holding info, result, url and response strings plus an ActiveInfo
 * object. toString prints the four strings but not activeInfo.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "OrderBean [info=" + info + ", result=" + result + ", url="
				+ url + ", response=" + response + "]";
	}

	public String info;

	public ActiveInfo activeInfo;

	public String result; // true

	public String url;

	public String response;
}
