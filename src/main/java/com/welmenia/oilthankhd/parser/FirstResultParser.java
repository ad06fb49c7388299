/*
 * Reads only result and response into a FirstBean. The info field is never set here, so it keeps
 * whatever FirstBean starts with.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.FirstBean;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;

import org.json.JSONException;

public class FirstResultParser extends JsonParser {

	@Override
	public Object parse(String data) throws JSONException {
		FirstBean bean = new FirstBean();
		JsonWrapper root = new JsonWrapper(data);
		// Same keys as FirstParser, without the nested info object.
		bean.result = root.getString("result");
		bean.response = root.getString("response");
		return bean;
	}

}
