/*
 * Holds a parsed login reply of status, msg and a UserLoginDataBean. Of its three fields only
 * status can be changed by callers, through setStatus; msg and data come from whatever fills the
 * object.
 */
package com.welmenia.oilthankhd.bean;

import com.welmenia.oilthankhd.bean.user.UserLoginDataBean;
import java.io.Serializable;

/** Reply of user_login: status, msg and the login data. */
public class UserLoginBean implements Serializable {

    private String status;
    private String msg;
    private UserLoginDataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public UserLoginDataBean getData() {
        return data;
    }
}
