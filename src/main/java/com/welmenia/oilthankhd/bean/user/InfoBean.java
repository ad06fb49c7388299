/*
 * Holds eight strings for one entry, each behind a getter and setter that only read or assign the
 * field. Unlike the other beans in this package it does not implement Serializable. Writing one
 * with ObjectOutputStream therefore throws NotSerializableException.
 */
package com.welmenia.oilthankhd.bean.user;

/**
 * 用户信息拼成二维数组里面的实体类
 *
 *
 */
public class InfoBean {
    private String descs;
    /**
     * flag and type are free-form strings, and no set of allowed values is enforced here.
     */
    private String flag;
    private String goodId;
    private String groupId;
    private String name;
    private String picUrl;
    /**
     * The field and its accessors both use the spelling redirctUrl, so the bean property carries
     * that name. Renaming either side changes it.
     */
    private String redirctUrl;
    private String type;

    public String getDescs() {
        return descs;
    }

    public String getFlag() {
        return flag;
    }

    public String getGoodId() {
        return goodId;
    }

    public String getGroupId() {
        return groupId;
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

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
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
