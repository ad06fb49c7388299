package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

/** Reply of the virtual-gift SMS code request: status and msg. */
public class GetVirtualSmsBean implements Serializable {

    /**
     * There are no setters, so both fields stay null unless the reply sets them.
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
