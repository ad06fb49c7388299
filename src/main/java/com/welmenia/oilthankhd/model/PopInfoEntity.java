/*
 * Holds the twelve string fields of a coupon pop-up as public fields with no accessors. Each field
 * is read and written directly and stays null until filled.
 */
package com.welmenia.oilthankhd.model;

import java.io.Serializable;

/** The coupon pop-up of couponservlet. */
public class PopInfoEntity implements Serializable {

    public String status;
    public String type;
    public String imageUrl;
    public String goToUrl;
    public String popFrom;
    public String createTime;
    public String eventId;
    public String goodId;
    public String outIf;
    public String message;
    public String popId;
    public String isNew;
}
