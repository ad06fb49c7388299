/*
 * Turns a gift-list response into a GiftBean in three steps: first the top-level result and
 * response, then the "info" object as a GiftBeanInfo holding balance, rules and page numbers, then
 * each "gift" element as a GiftBeanData appended in order. Every value, page numbers included, is
 * kept as a string, so callers must convert before comparing pages.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.GiftBean;
import com.welmenia.oilthankhd.bean.GiftBeanData;
import com.welmenia.oilthankhd.bean.GiftBeanInfo;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;

import org.json.JSONException;

public class GiftListParser extends JsonParser {

    @Override
    public Object parse(String buffer) throws JSONException {

        GiftBean giftBean = new GiftBean();

        JsonWrapper jobject = new JsonWrapper(buffer);

        giftBean.result = jobject.optString("result");
        giftBean.response = jobject.optString("response");

        JsonWrapper jsoninfo = jobject.optObject("info");
        GiftBeanInfo giftBeanInfo = new GiftBeanInfo();
        giftBeanInfo.balance = jsoninfo.optString("balance");
        giftBeanInfo.buyqna = jsoninfo.optString("buyqna");
        giftBeanInfo.buyrule = jsoninfo.optString("buyrule");
        giftBeanInfo.currentpageno = jsoninfo.optString("currentpageno");
        giftBeanInfo.totalpageno = jsoninfo.optString("totalpageno");
        giftBean.infos = giftBeanInfo;

        // Gifts are read by position with getObjectAt, so giftBean.gift keeps the server's array
        // order.
        JsonWrapper jsonGifts = jobject.optArray("gift");
        int giftCount = jsonGifts.length();
        for (int i = 0; i < giftCount; i++) {
            GiftBeanData giftBeanData = new GiftBeanData();
            JsonWrapper jgift = jsonGifts.getObjectAt(i);
            giftBeanData.enddate = jgift.optString("enddate");
            giftBeanData.getmark = jgift.optString("getmark");
            giftBeanData.buyFlag = jgift.optString("buyFlag");
            giftBeanData.gooddesc = jgift.optString("gooddesc");
            giftBeanData.goodid = jgift.optString("goodid");
            giftBeanData.goodimgurl = jgift.optString("goodimgurl");
            giftBeanData.goodname = jgift.optString("goodname");
            giftBeanData.goodpoints = jgift.optString("goodpoints");
            // The JSON key is camel-case "discountRate" while the field name is all lower case, so
            // the field name cannot be used to find the key.
            giftBeanData.discountrate = jgift.optString("discountRate");
            giftBeanData.goodtypename = jgift.optString("goodtypename");
            giftBeanData.limitperdaycounts = jgift.optString("limitperdaycounts");
            giftBeanData.postmark = jgift.optString("postmark");
            giftBeanData.startdate = jgift.optString("startdate");

            giftBean.gift.add(giftBeanData);
        }

        return giftBean;
    }

}
