/*
 * Serializable holder pairing an UpdateBeanInfo with response and result strings; toString prints
 * all three in one line.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public UpdateBeanInfo info;
	public String response;
	public String result;
	@Override
	public String toString() {
		return "UpdateBean [info=" + info + ", response=" + response
				+ ", result=" + result + "]";
	}
}
