package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

/** Reply of ejoy_unbind (also privacy_set_data): status. */
public class EjoyUnBindBean implements Serializable {

    /**
     * Held as a string, so compare it with equals, not ==.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
