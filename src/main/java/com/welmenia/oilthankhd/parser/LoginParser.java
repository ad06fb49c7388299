/*
 * Builds a LoginBean from the login response. The "info" object fills a LoginBeanInfo, and the
 * top-level smscheck, result, response and two status strings are copied. The "link" object fills
 * a RuleLinkBean; no value read later depends on an earlier one.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.LoginBean;
import com.welmenia.oilthankhd.bean.LoginBeanInfo;
import com.welmenia.oilthankhd.bean.RuleLinkBean;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;

import org.json.JSONException;

public class LoginParser extends JsonParser {

    public LoginParser() {
    }

    @Override
    public Object parse(String json) throws JSONException {
        LoginBean bean = new LoginBean();
        JsonWrapper jobject = new JsonWrapper(json);

        JsonWrapper jinfo = jobject.optObject("info");
        // balance is not read into this LoginBeanInfo, unlike in ActiveInfoParser; the provinceId,
        // loginname and bigCustomerFlag keys are read here instead.
        LoginBeanInfo beanInfo = new LoginBeanInfo();
        beanInfo.cardid = jinfo.optString("cardid");
        beanInfo.codeid = jinfo.optString("codeid");
        beanInfo.provinceId = jinfo.optString("provinceId");
        beanInfo.customerid = jinfo.optString("customerid");
        beanInfo.loginname = jinfo.optString("loginname");
        beanInfo.name = jinfo.optString("name");
        beanInfo.bigCustomerFlag = jinfo.optString("bigCustomerFlag");
        bean.info = beanInfo;
        // smscheck is read as an int, while regulations_status and rule_status stay strings.
        bean.smscheck = jobject.optInt("smscheck");
        bean.result = jobject.optString("result");
        bean.response = jobject.optString("response");
        bean.regulations_status = jobject.optString("regulations_status");
        bean.rule_status = jobject.optString("rule_status");
        // The rule links sit in a separate "link" object, not in "info", and are attached as
        // bean.ruleLinkBean.
        JsonWrapper jruleinfo = jobject.optObject("link");
        RuleLinkBean ruleLinkBean = new RuleLinkBean();
        ruleLinkBean.regulations = jruleinfo.optString("regulations");
        ruleLinkBean.regulations_info = jruleinfo.optString("regulations_info");
        ruleLinkBean.rule_info = jruleinfo.optString("rule_info");
        bean.ruleLinkBean = ruleLinkBean;
        return bean;
    }
}
