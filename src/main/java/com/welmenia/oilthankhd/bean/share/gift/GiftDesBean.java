/*
 * Carries twenty-two values about one gift in a mutable, serializable bean. Each private field has
 * one getter and one setter that only read or assign it, with no parsing, validation or defaults.
 * Every value is a string except discountPoints, an int, so callers that need numbers or dates
 * must convert the text themselves. An unset string stays null while discountPoints stays 0. No
 * serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing a field changes it.
 */
package com.welmenia.oilthankhd.bean.share.gift;

import java.io.Serializable;

/**
 * 类说明：gift相关信息   奖品描述相关的bean
 *
 */

public class GiftDesBean implements Serializable{
    private String accountReminder;
    private String bigAccountMsg;
    private String buyFlag;
    private String describe;
    /**
     * This is the only primitive field, so it cannot hold null. An unset value reads as 0 and
     * cannot be told apart from a real zero, while goodpoints below is kept as text.
     */
    private int discountPoints;
    /**
     * The rate is kept as text, so no rounding or number format is applied here. Combining it with
     * discountPoints needs the caller to parse it first.
     */
    private String discountRate;
    /**
     * enddate and startdate are raw strings. Nothing here checks that one comes before the other,
     * and comparing them without parsing compares text.
     */
    private String enddate;
    private String getmark;
    private String gooddesc;
    private String goodid;
    private String goodimgurl;
    private String goodname;
    private String goodpoints;
    private String goodtypename;
    /**
     * limitPerDayNum and limitperdaycounts are separate fields with separate accessors. Setting
     * one leaves the other unchanged.
     */
    private String limitPerDayNum;
    private String limitperdaycounts;
    /**
     * mark, getmark and postmark are independent fields. getGetmark is the accessor for getmark,
     * so that bean property is named getmark.
     */
    private String mark;
    private String perCountInfo;
    private String photoPath;
    private String postmark;
    private String reminder;
    private String startdate;

    public String getAccountReminder() {
        return accountReminder;
    }

    public String getBigAccountMsg() {
        return bigAccountMsg;
    }

    public String getBuyFlag() {
        return buyFlag;
    }

    public String getDescribe() {
        return describe;
    }

    public int getDiscountPoints() {
        return discountPoints;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getGetmark() {
        return getmark;
    }

    public String getGooddesc() {
        return gooddesc;
    }

    public String getGoodid() {
        return goodid;
    }

    public String getGoodimgurl() {
        return goodimgurl;
    }

    public String getGoodname() {
        return goodname;
    }

    public String getGoodpoints() {
        return goodpoints;
    }

    public String getGoodtypename() {
        return goodtypename;
    }

    public String getLimitPerDayNum() {
        return limitPerDayNum;
    }

    public String getLimitperdaycounts() {
        return limitperdaycounts;
    }

    public String getMark() {
        return mark;
    }

    public String getPerCountInfo() {
        return perCountInfo;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPostmark() {
        return postmark;
    }

    public String getReminder() {
        return reminder;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setAccountReminder(String accountReminder) {
        this.accountReminder = accountReminder;
    }

    public void setBigAccountMsg(String bigAccountMsg) {
        this.bigAccountMsg = bigAccountMsg;
    }

    public void setBuyFlag(String buyFlag) {
        this.buyFlag = buyFlag;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDiscountPoints(int discountPoints) {
        this.discountPoints = discountPoints;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setGetmark(String getmark) {
        this.getmark = getmark;
    }

    public void setGooddesc(String gooddesc) {
        this.gooddesc = gooddesc;
    }

    public void setGoodid(String goodid) {
        this.goodid = goodid;
    }

    public void setGoodimgurl(String goodimgurl) {
        this.goodimgurl = goodimgurl;
    }

    public void setGoodname(String goodname) {
        this.goodname = goodname;
    }

    public void setGoodpoints(String goodpoints) {
        this.goodpoints = goodpoints;
    }

    public void setGoodtypename(String goodtypename) {
        this.goodtypename = goodtypename;
    }

    public void setLimitPerDayNum(String limitPerDayNum) {
        this.limitPerDayNum = limitPerDayNum;
    }

    public void setLimitperdaycounts(String limitperdaycounts) {
        this.limitperdaycounts = limitperdaycounts;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setPerCountInfo(String perCountInfo) {
        this.perCountInfo = perCountInfo;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPostmark(String postmark) {
        this.postmark = postmark;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }
}
