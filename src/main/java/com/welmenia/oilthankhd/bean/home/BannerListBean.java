/*
 * Holds one banner item: an int id and eight string fields for its name, image, jump settings and
 * goods data. Each field is read and written through a plain getter and setter with no checks.
 */
package com.welmenia.oilthankhd.bean.home;

import java.io.Serializable;

public class BannerListBean implements Serializable {

    /**
     * Left at 0 when never set, as an int field; the string fields stay null instead.
     */
    private int id;// 当前id
    private String name;// 名称
    private String picUrl;// 图片url
    private String type;// 是否跳转http get post
    private String redirctUrl;// 跳转Url
    /**
     * Kept as a string like the other jump fields; no value is checked or converted here.
     */
    private String appType;
    private String goodId;
    private String descs;
    private String descsType;

    public String getAppType() {
        return appType;
    }

    public String getDescs() {
        return descs;
    }

    public String getDescsType() {
        return descsType;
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

    public String getPicUrl() {
        return picUrl;
    }

    public String getRedirctUrl() {
        return redirctUrl;
    }

    public String getType() {
        return type;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public void setDescsType(String descsType) {
        this.descsType = descsType;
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

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Stores the value as is, including null or empty, so callers must handle a missing jump
     * target.
     */
    public void setRedirctUrl(String redirctUrl) {
        this.redirctUrl = redirctUrl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
