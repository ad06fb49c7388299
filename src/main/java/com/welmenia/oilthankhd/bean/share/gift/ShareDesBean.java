/*
 * Holds a gift's share status and the title, desc, imgUrl and link used to share it. All five are
 * read-only strings; nothing here checks the status, so callers do that before sharing.
 */
package com.welmenia.oilthankhd.bean.share.gift;

import java.io.Serializable;

/** Share details of a gift; status "1" means sharable. */
public class ShareDesBean implements Serializable {

    private String status;
    private String title;
    private String desc;
    private String imgUrl;
    private String link;

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }
}
