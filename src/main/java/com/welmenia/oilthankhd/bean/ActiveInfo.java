/*
 * Describes one advertisement: its id, type, image URL, time window, target page and province
 * scope. Every value is a string, and no times or flags are parsed here.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class ActiveInfo implements Serializable {
    public String ad_id;//id
	public String ad_type;
	public String provice_id;//用户省份
	public String is_common;//是否全部省份都显示
	public String ad_pic_url;
	public String start_time;
	public String end_time;
	public String create_time;
	public String event_id;//目标页面
	public String redirect_url;
	public String ad_potion;
}
