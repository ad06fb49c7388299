package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

/** Reply of the SMS code request: status and msg. */
public class SmsGetCodeBean implements Serializable {

    /**
     * Same shape as GetVirtualSmsBean: both fields stay null unless the reply sets them.
     */
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
