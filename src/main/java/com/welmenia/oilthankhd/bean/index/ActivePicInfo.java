package com.welmenia.oilthankhd.bean.index;

import java.io.Serializable;

/** The launch activity picture and where a tap on it leads. */
public class ActivePicInfo implements Serializable {

    private String picUrl;
    private String type;
    /**
     * type, redirctUrl and goodId are the same triple that HomeNewFragment.handleItemJump takes.
     */
    private String redirctUrl;
    private String goodId;

    public String getPicUrl() {
        return picUrl;
    }

    public String getType() {
        return type;
    }

    public String getRedirctUrl() {
        return redirctUrl;
    }

    public String getGoodId() {
        return goodId;
    }
}
