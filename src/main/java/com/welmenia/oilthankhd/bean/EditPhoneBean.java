package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

/** Reply of edit_phone: status, msg and the coupons granted. */
public class EditPhoneBean implements Serializable {

    private String status;
    private String msg;
    private DataBeanX data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }
}
