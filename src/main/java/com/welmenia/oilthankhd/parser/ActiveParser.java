/*
 * Reads the result, response and pricardid strings from a JSON reply into a new ActiveBean, using
 * the framework's JsonWrapper to reach each key.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.ActiveBean;
import com.frame.json.JsonWrapper;
import com.frame.json.JsonParser;

import org.json.JSONException;

public class ActiveParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) throws JSONException {
		ActiveBean rsb=new ActiveBean();
		JsonWrapper jw=new JsonWrapper(jsonObject);
		rsb.result=jw.optString("result");
		rsb.response=jw.optString("response");
		rsb.pricardid=jw.optString("pricardid");
		return rsb;
	}

}
