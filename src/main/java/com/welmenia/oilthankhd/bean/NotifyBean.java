/*
 * Serializable response that pairs a list of PublishBeanImg entries with a list of LoginBeanNotice
 * entries. Both lists start empty rather than null, and toString prints them with the response and
 * result strings.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NotifyBean implements Serializable {
	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "NotifyBean [img=" + img + ", notice=" + notice + ", response="
				+ response + ", result=" + result + "]";
	}
	public ArrayList<PublishBeanImg> img = new ArrayList<PublishBeanImg>();
	public ArrayList<LoginBeanNotice> notice = new ArrayList<LoginBeanNotice>();
	
	public String response;
	public String result;	//true
}
