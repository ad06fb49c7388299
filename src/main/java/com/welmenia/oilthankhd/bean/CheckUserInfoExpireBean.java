package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

/** Reply of user_check_user: status and msg. */
public class CheckUserInfoExpireBean implements Serializable {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
