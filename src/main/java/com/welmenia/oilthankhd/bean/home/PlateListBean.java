/*
 * Holds one item inside a plate section: ids, name, image, jump settings, goods data and two int
 * values, amount and points. It has no appType or descsType, unlike the banner item.
 */
package com.welmenia.oilthankhd.bean.home;

import java.io.Serializable;

public class PlateListBean implements Serializable {

    private int id;// 当前id
    private int homePlateId;// 板块
    private String name;// 名称
    private String picUrl;// 图片url
    private String type;// 是否url
    private String redirctUrl;// 跳转Url
    /**
     * Both amount and points are int fields, so they read 0 when never set and cannot hold
     * fractions.
     */
    private int amount;
    private int points;
    /**
     * Kept as a string, as in the other item types.
     */
    private String goodId;
    private String descs;

    public int getAmount() {
        return amount;
    }

    public String getDescs() {
        return descs;
    }

    public String getGoodId() {
        return goodId;
    }

    public int getHomePlateId() {
        return homePlateId;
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

    public int getPoints() {
        return points;
    }

    public String getRedirctUrl() {
        return redirctUrl;
    }

    public String getType() {
        return type;
    }

    /**
     * Accepts negative values too; no range check is made.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    /**
     * Stores the value alone; the parent PlateBean's plateId is not read here.
     */
    public void setHomePlateId(int homePlateId) {
        this.homePlateId = homePlateId;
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

    public void setPoints(int points) {
        this.points = points;
    }

    public void setRedirctUrl(String redirctUrl) {
        this.redirctUrl = redirctUrl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
