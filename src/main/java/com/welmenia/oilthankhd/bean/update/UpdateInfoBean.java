/*
 * Holds six update strings, each behind a getter and setter that only read or assign the field.
 */
package com.welmenia.oilthankhd.bean.update;

import java.io.Serializable;

public class UpdateInfoBean implements Serializable{
	private String content;
	/**
	 * isforced and isnew are strings rather than booleans, so whoever reads them decides which
	 * values count as true. This class neither parses nor checks them.
	 */
	private String isforced;
	private String isnew;
	private String title;
	private String url;
	private String versionid;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getIsforced() {
		return isforced;
	}
	public void setIsforced(String isforced) {
		this.isforced = isforced;
	}
	public String getIsnew() {
		return isnew;
	}
	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getVersionid() {
		return versionid;
	}
	public void setVersionid(String versionid) {
		this.versionid = versionid;
	}
}
