package com.welmenia.oilthankhd.bean;

/** A home pager image and where a tap on it leads. */
public class ImageInfoBean {

    /**
     * Unlike the reply beans, this class is not Serializable, so it cannot go into an Intent extra
     * as it is.
     */
    private String title;
    private String content;
    private String time;
    private String imageUrl;
    private String imagePath;
    private String gotoUrl;
    private String intentType;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public String getIntentType() {
        return intentType;
    }
}
