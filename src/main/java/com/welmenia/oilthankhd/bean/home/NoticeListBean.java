/*
 * Holds one notice entry: an int id and eight strings for name, image, jump settings, notice type,
 * interval and goods data. Unlike BannerListBean it has noticeType and periodTime but no appType
 * or descsType.
 */
package com.welmenia.oilthankhd.bean.home;

import java.io.Serializable;

public class NoticeListBean implements Serializable {

    private int id;// 当前序号
    private String name;// 名称
    private String picUrl;// 图片url
    private String type;// get post 是否有参数
    private String redirctUrl;// 跳转Url
    /**
     * Stored as text, with no fixed set of values checked here.
     */
    private String noticeType;
    /**
     * Kept as a string, so any number in it must be parsed by the caller before use as a time.
     */
    private String periodTime;// 间隔时间
    private String goodId;
    private String descs;

    public String getDescs() {
        return descs;
    }

    public String getGoodId() {
        return goodId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getPeriodTime() {
        return periodTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRedirctUrl() {
        return redirctUrl;
    }

    public String getType() {
        return type;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    /**
     * No parsing or range check happens here; empty or non-numeric text is kept.
     */
    public void setPeriodTime(String periodTime) {
        this.periodTime = periodTime;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRedirctUrl(String redirctUrl) {
        this.redirctUrl = redirctUrl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
