/*
 * Uses Gson to fill an SmsGetCodeBean from a JSON reply, matching the bean's fields to the JSON
 * keys.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.SmsGetCodeBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SmsGetCodeParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) {
		return (SmsGetCodeBean) new Gson().fromJson(jsonObject, new TypeToken<SmsGetCodeBean>() {
		}.getType());
	}

}
