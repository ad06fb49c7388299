package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

/** Reply of the account cancellation: status and msg. */
public class CancellationAccountBean implements Serializable {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
