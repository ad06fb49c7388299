/*
 * Holds one item inside a template section: ids, name, image, jump settings, points, goods id and
 * description. It matches PlateListBean except that it has no amount field and keeps points as a
 * string.
 */
package com.welmenia.oilthankhd.bean.home;

import java.io.Serializable;

public class TemplatesListBean implements Serializable {

    private int id;// 当前id
    /**
     * Defaults to 0, like id, when never set.
     */
    private int homeTemplatesId;// 板块
    private String name;// 名称
    private String picUrl;// 图片url
    private String type;// 是否url
    private String redirctUrl;// 跳转Url
    /**
     * A string here, while PlateListBean uses an int, so callers must parse it before doing
     * arithmetic.
     */
    private String points;// 点数
    private String goodId;
    private String descs;

    public String getDescs() {
        return descs;
    }

    public String getGoodId() {
        return goodId;
    }

    public int getHomeTemplatesId() {
        return homeTemplatesId;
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

    public String getPoints() {
        return points;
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

    /**
     * Stores the value alone; the parent TemplatesBean is not consulted.
     */
    public void setHomeTemplatesId(int homeTemplatesId) {
        this.homeTemplatesId = homeTemplatesId;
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
     * Accepts any text, including null or non-numeric values, without conversion.
     */
    public void setPoints(String points) {
        this.points = points;
    }

    public void setRedirctUrl(String redirctUrl) {
        this.redirctUrl = redirctUrl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
