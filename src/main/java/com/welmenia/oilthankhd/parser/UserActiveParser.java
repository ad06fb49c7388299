/*
 * Deserializes a JSON reply into a UserActiveBean with Gson, whose reflection fills fields named
 * like the JSON keys.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.UserActiveBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class UserActiveParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) {
		return (UserActiveBean) new Gson().fromJson(jsonObject, new TypeToken<UserActiveBean>() {
		}.getType());
	}

}
