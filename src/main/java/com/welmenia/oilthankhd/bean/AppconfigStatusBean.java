package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

/** Reply of an appconfig query: status and the config value. */
public class AppconfigStatusBean implements Serializable {

    private String status;
    private AppconfigData data;

    public String getStatus() {
        return status;
    }

    public AppconfigData getData() {
        return data;
    }
}
