/*
 * Holds msg, status, an int codeReviceCount and info, a list of lists of InfoBean, with accessors
 * that only read or assign.
 */
package com.welmenia.oilthankhd.bean.user;

import java.util.ArrayList;

/**
 * 用户信息bean
 *
 *
 */
public class UserInfoBean {
    private int codeReviceCount;
    private String msg;
    private String status;
    /**
     * info is stored and returned by reference, so both levels of lists are shared with the
     * caller. Neither this class nor InfoBean implements Serializable.
     */
    private ArrayList<ArrayList<InfoBean>> info;


    public int getCodeReviceCount() {
        return codeReviceCount;
    }

    public ArrayList<ArrayList<InfoBean>> getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public void setCodeReviceCount(int codeReviceCount) {
        this.codeReviceCount = codeReviceCount;
    }

    public void setInfo(ArrayList<ArrayList<InfoBean>> info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
