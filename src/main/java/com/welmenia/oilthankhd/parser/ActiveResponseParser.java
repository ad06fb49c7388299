/*
 * Fills a new ActiveBean with only the result and response strings of a JSON reply; unlike
 * ActiveParser, pricardid is never read here.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.ActiveBean;
import com.frame.json.JsonWrapper;
import com.frame.json.JsonParser;

import org.json.JSONException;

public class ActiveResponseParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) throws JSONException {
		JsonWrapper jw = new JsonWrapper(jsonObject);

		// 响应信息
		ActiveBean rsb = new ActiveBean();
		rsb.result = jw.optString("result");
		rsb.response = jw.optString("response");

		return rsb;
	}

}
