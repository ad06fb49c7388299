/*
 * Holds one special item: an int id and eight strings for name, image, jump settings and goods
 * data. Its fields match BannerListBean's, so the two can carry the same data.
 */
package com.welmenia.oilthankhd.bean.home;

import java.io.Serializable;

public class SpecialListBean implements Serializable {

    /**
     * An unset id reads as 0.
     */
    private int id;
    private String name;// 名称
    private String picUrl;// 图片url
    private String type;// get post 是否有参数
    private String appType;
    private String redirctUrl;// 跳转Url
    private String descs;// 描述
    private String goodId;
    /**
     * Read and written only through its getter and setter, with no link to descs enforced here.
     */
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

    /**
     * Any int is accepted, including 0 and negatives.
     */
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
     * Null is stored as is and returned by getRedirctUrl.
     */
    public void setRedirctUrl(String redirctUrl) {
        this.redirctUrl = redirctUrl;
    }

    /**
     * Keeps the text as given; no values are checked.
     */
    public void setType(String type) {
        this.type = type;
    }
}
