/*
 * Serializable response that holds a list of image entries and a list of notice entries, both
 * created empty, plus a response string. toString prints all three.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PublishBean implements Serializable {
	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "PublishBean [img=" + img + ", notice=" + notice + ", response="
				+ response + "]";
	}
	public ArrayList<PublishBeanImg> img = new ArrayList<PublishBeanImg>();
	public ArrayList<PublishBeanNotice> notice = new ArrayList<PublishBeanNotice>();
	public String response;
}
