/*
 * Holds a nested ActivePicInfo and three strings, isShow, msg and status, in a serializable bean.
 * Each private field is reached only through a getter and setter that read or assign it with no
 * checks, so every field stays null until its setter runs.
 */
package com.welmenia.oilthankhd.bean.index;

import java.io.Serializable;

/**
 * 欢迎页面返回的数据实体bean
 *
 */
public class IndexActivePicBean implements Serializable{
    private ActivePicInfo info;
    private String isShow;
    private String msg;
    private String status;

    public ActivePicInfo getInfo() {
        return info;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public void setInfo(ActivePicInfo info) {
        this.info = info;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
