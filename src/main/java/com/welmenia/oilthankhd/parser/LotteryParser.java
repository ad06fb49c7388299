/*
 * Reads a lottery response into a LotteryBean. The "info" object supplies the prize good's id,
 * name, description, image URL and points, plus balance, realname and the rule URL, all as strings
 * in a LotteryBeanInfo. Then result and response are copied.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.LotteryBean;
import com.welmenia.oilthankhd.bean.LotteryBeanInfo;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;

import org.json.JSONException;

public class LotteryParser extends JsonParser {
    public LotteryParser() {
    }

    @Override
    public Object parse(String json) throws JSONException {
        LotteryBean bean = new LotteryBean();
        JsonWrapper jobject = new JsonWrapper(json);

        JsonWrapper jinfo = jobject.optObject("info");
        LotteryBeanInfo beanInfo = new LotteryBeanInfo();
        beanInfo.balance = jinfo.optString("balance");
        beanInfo.gooddesc = jinfo.optString("gooddesc");
        beanInfo.goodid = jinfo.optString("goodid");
        beanInfo.goodimgurl = jinfo.optString("goodimgurl");
        beanInfo.goodname = jinfo.optString("goodname");
        beanInfo.goodpoints = jinfo.optString("goodpoints");
        beanInfo.realname = jinfo.optString("realname");
        beanInfo.ruleurl = jinfo.optString("ruleurl");

        bean.info = beanInfo;
        
        // result and response come from the top-level object, not from "info".
        bean.result = jobject.optString("result");
        bean.response = jobject.optString("response");

        return bean;
    }
}
