/*
 * Holds the link, title, description and image URL of a share request. All four are read-only
 * strings, filled from outside this class.
 */
package com.welmenia.oilthankhd.bean.share.active;

/** What a page asks to share to WeChat. */
public class ShareBean {

    private String link;
    private String title;
    private String desc;
    private String imgUrl;

    public String getLink() {
        return link;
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
}
