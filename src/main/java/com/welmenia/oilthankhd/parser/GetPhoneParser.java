/*
 * Builds a GetPhoneBean from a JSON reply whose keys are code and message; code lands in the
 * response field and message in the result field.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.GetPhoneBean;
import com.frame.json.JsonWrapper;
import com.frame.json.JsonParser;

import org.json.JSONException;

public class GetPhoneParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) throws JSONException {
		GetPhoneBean loginBean = new GetPhoneBean();
		JsonWrapper jw = new JsonWrapper(jsonObject);
		loginBean.response = jw.optString("code");
		loginBean.result = jw.optString("message");
		return loginBean;
	}

}
