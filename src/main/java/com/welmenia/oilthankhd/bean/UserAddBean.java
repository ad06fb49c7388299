package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

/** Reply of adding an account: status, msg and the added account. */
public class UserAddBean implements Serializable {

    private String status;
    private String msg;
    /**
     * This is UserAddInfoBean, not the UserDataBean of activation, and it is null until the reply
     * fills it.
     */
    private UserAddInfoBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public UserAddInfoBean getData() {
        return data;
    }
}
