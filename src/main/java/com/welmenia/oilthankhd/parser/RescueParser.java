/*
 * Copies only the result and response strings of a JSON reply into a new RescueBean.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.RescueBean;
import com.frame.json.JsonWrapper;
import com.frame.json.JsonParser;

import org.json.JSONException;

public class RescueParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) throws JSONException {
		RescueBean rsb=new RescueBean();
		JsonWrapper jw=new JsonWrapper(jsonObject);
		rsb.result=jw.optString("result");
		rsb.response=jw.optString("response");
		return rsb;
	}

}
