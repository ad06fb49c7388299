/*
 * Copies the result, response and link strings of a JSON reply into a new RescuesBean;
 * RescueParser reads the same reply shape without link.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.RescuesBean;
import com.frame.json.JsonWrapper;
import com.frame.json.JsonParser;

import org.json.JSONException;

public class RescuesParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) throws JSONException {
		RescuesBean rsb=new RescuesBean();
		JsonWrapper jw=new JsonWrapper(jsonObject);
		rsb.result=jw.optString("result");
		rsb.response=jw.optString("response");
		rsb.link=jw.optString("link");
		return rsb;
	}

}
