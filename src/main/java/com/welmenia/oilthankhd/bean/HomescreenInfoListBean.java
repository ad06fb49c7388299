/*
 * One home screen entry, with an int id and string fields for its name, picture, type, app type,
 * redirect target and description, reached only through plain setters and getters.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the fields; changing them breaks
 * the reading of entries serialized earlier.
 */
public class HomescreenInfoListBean implements Serializable{
    /**
     * id is an int, so an entry whose id was never set reads back as 0.
     */
    private int id;
    private String name;
    private String picUrl;
    private String type;
    private String appType;
    /**
     * The field and its accessors keep the spelling redirctUrl, so any name-based mapping must use
     * that exact spelling.
     */
    private String redirctUrl;
    private String descs;
    private String descsType;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setRedirctUrl(String redirctUrl) {
        this.redirctUrl = redirctUrl;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public void setDescsType(String descsType) {
        this.descsType = descsType;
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

    public String getType() {
        return type;
    }

    public String getAppType() {
        return appType;
    }

    public String getRedirctUrl() {
        return redirctUrl;
    }

    public String getDescs() {
        return descs;
    }

    public String getDescsType() {
        return descsType;
    }
}
