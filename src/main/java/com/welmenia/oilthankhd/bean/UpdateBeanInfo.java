/*
 * Serializable holder of five string fields, including a URL, content text and a version id;
 * toString prints all five in one line.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class UpdateBeanInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String isforced;
	public String isnew;
	public String url;
	public String content;
	public String versionid;

	@Override
	public String toString() {
		return "UpdateBeanInfo [isforced=" + isforced + ", isnew=" + isnew
				+ ", url=" + url + ", versionid=" + versionid
				+ " ,content= " + content + "]";
	}

}
