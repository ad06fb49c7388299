/*
 * Carries a login id and password between screens. Unlike the reply beans it is mutable, with a
 * setter per field, and Serializable so it can travel in an Intent or Bundle.
 */
package com.welmenia.oilthankhd.bean.user;

import java.io.Serializable;

/** Login id and password handed to phone verification. */
public class UserData implements Serializable {

    private String userId;
    private String userPwd;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }
}
