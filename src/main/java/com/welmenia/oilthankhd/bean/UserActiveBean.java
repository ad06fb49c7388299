package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

/** Reply of the account activation: status, msg and the user data. */
public class UserActiveBean implements Serializable {

    private String status;
    private String msg;
    /**
     * Null until the reply fills it, so check it before reading the user data.
     */
    private UserDataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public UserDataBean getData() {
        return data;
    }
}
