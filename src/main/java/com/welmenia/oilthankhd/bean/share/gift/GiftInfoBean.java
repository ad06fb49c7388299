/*
 * Groups a GiftDesBean, a ShareDesBean and two status strings, response and result, into one
 * serializable bean. The nested beans are held by reference, so changing a bean returned by
 * getGift or getShare changes what this object holds.
 */
package com.welmenia.oilthankhd.bean.share.gift;

import java.io.Serializable;

/**
 * 类说明：返回的获取奖品描述相关信息实体类
 *
 */

public class GiftInfoBean implements Serializable{
    private GiftDesBean gift;
    private String response;
    private String result;
    private ShareDesBean share;

    public GiftDesBean getGift() {
        return gift;
    }

    public String getResponse() {
        return response;
    }

    public String getResult() {
        return result;
    }

    public ShareDesBean getShare() {
        return share;
    }

    public void setGift(GiftDesBean gift) {
        this.gift = gift;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setShare(ShareDesBean share) {
        this.share = share;
    }
}
