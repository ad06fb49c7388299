/*
 * Serializable image entry with an image url, detail text, a notice id and a boolean flag. The
 * flag defaults to false at construction, and toString reports it alongside the three strings.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class PublishBeanImg implements Serializable {
	/*
	"noticedetail":"专注金卡，金卡会员尊享98折！","noticeid":"3"
	*/
	public String imgurl;
	public String noticedetail;
	public String noticeid;
	public boolean isLoadImageOk;
	private static final long serialVersionUID = 1L;
	@Override
	public String toString() {
		return "PublishBeanImg [imgurl=" + imgurl + ", noticedetail="
				+ noticedetail + ", noticeid=" + noticeid + ", isLoadImageOk="
				+ isLoadImageOk + "]";
	}
	
}
