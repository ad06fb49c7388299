/*
 * Collects a login response: member info, a notice list and a title notice, region names, status
 * strings, a rule link, tags and three int switches.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * notice starts as an empty list, while tags, info, titlenotice and ruleLinkBean stay null
	 * until assigned.
	 */
	public ArrayList<LoginBeanNotice> notice = new ArrayList<LoginBeanNotice>();
	public LoginBeanInfo info;
	public String result;
	public String districtname;
	public String cityname;
	public String provincename;
	public String response;
	public LoginBeanNotice titlenotice;
	public String codeid;
	public String rule_status;
	public String regulations_status;
	public RuleLinkBean ruleLinkBean;
	public ArrayList<String> tags;
	/**
	 * smsservice, smscheck and accontsafecheck are ints that read as 0 when never set.
	 */
	public int smsservice;

	public int smscheck;
	public int accontsafecheck;

	@Override
	public String toString() {
		return "LoginBean [info=" + info + ", result=" + result
				+ ", districtname=" + districtname + ", cityname=" + cityname
				+ ", notice=" + notice + ", provincename=" + provincename
				+ ", response=" + response + ", titlenotice=" + titlenotice
				+ ", codeid=" + codeid + "]";
	}

}
