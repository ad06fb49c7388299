package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

/** One appconfig value. */
public class AppconfigData implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }
}
