/*
 * Builds an ActiveBean from a JSON response by copying four string values, code, cardid, result
 * and response, whose keys match the bean's field names one to one.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.ActiveBean;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;

import org.json.JSONException;

public class ActiveParser2 extends JsonParser {

	@Override
	public Object parse(String data) throws JSONException {
		ActiveBean bean = new ActiveBean();
		// Each value is read straight from the top-level object, with no nesting.
		JsonWrapper root = new JsonWrapper(data);
		bean.code = root.getString("code");
		bean.cardid = root.getString("cardid");
		bean.result = root.getString("result");
		bean.response = root.getString("response");
		return bean;
	}

}
