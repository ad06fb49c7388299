/*
 * Turns a JSON response into an ActiveBean. The nested "info" object becomes a LoginBeanInfo
 * attached as bean.info. The top-level smsservice, result and response values are copied alongside
 * it in one pass.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.ActiveBean;
import com.welmenia.oilthankhd.bean.LoginBeanInfo;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;

import org.json.JSONException;

public class ActiveInfoParser extends JsonParser {
    public ActiveInfoParser() {
    }

    @Override
    public Object parse(String json) throws JSONException {
        ActiveBean bean = new ActiveBean();
        JsonWrapper jobject = new JsonWrapper(json);

        JsonWrapper jinfo = jobject.optObject("info");
        // The login-info type is reused here with a different key set than LoginParser reads.
        // balance, accountType, corporate, grade and lasttime are filled here, while provinceId,
        // loginname and bigCustomerFlag are not read at all.
        LoginBeanInfo beanInfo = new LoginBeanInfo();
        beanInfo.balance = jinfo.optString("balance");
        beanInfo.cardid = jinfo.optString("cardid");
        beanInfo.codeid = jinfo.optString("codeid");
        beanInfo.customerid = jinfo.optString("customerid");
        beanInfo.accountType = jinfo.optString("accountType");
        beanInfo.corporate = jinfo.optString("corporate");
        beanInfo.grade = jinfo.optString("grade");
        beanInfo.lasttime = jinfo.optString("lasttime");
        beanInfo.name = jinfo.optString("name");

        bean.info = beanInfo;
        bean.smsservice = jobject.optInt("smsservice");
        bean.result = jobject.optString("result");
        bean.response = jobject.optString("response");

        return bean;
    }
}
