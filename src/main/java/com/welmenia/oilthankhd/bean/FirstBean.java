/*
 * Reply wrapping a FirstBeanInfo payload with result and response strings; toString includes the
 * payload's own toString.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class FirstBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public FirstBeanInfo info;
	public String result;
	public String response;

	
	@Override
	public String toString() {
		return "FirstBean [info=" + info + ", result=" + result + ", response=" + response + "]";
	}
}
