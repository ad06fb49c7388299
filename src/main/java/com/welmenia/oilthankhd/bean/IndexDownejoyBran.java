package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

/** Reply of ejoy_index: status, msg and the user data. */
public class IndexDownejoyBran implements Serializable {

    private String status;
    private String msg;
    /**
     * DataBean here is the class of this package, not a nested one. It is null until the reply
     * fills it.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }
}
