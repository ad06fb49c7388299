/*
 * Reads result, response and cartgoodstatus from a flat JSON object into an ActiveBean. Callers
 * share one bean type with the other ActiveBean parsers but get only these three fields set.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.ActiveBean;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;

import org.json.JSONException;

public class CartGoodStatusParser extends JsonParser {

    @Override
    public Object parse(String buffer) throws JSONException {
        ActiveBean bean = new ActiveBean();

        JsonWrapper jobject = new JsonWrapper(buffer);
        bean.result = jobject.optString("result");
        bean.response = jobject.optString("response");
        bean.cartgoodstatus = jobject.optString("cartgoodstatus");

        return bean;
    }

}
