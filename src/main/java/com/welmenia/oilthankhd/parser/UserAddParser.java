/*
 * Converts a JSON reply into a UserAddBean with Gson; a null string yields null rather than a
 * bean.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.UserAddBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class UserAddParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) {
		return (UserAddBean) new Gson().fromJson(jsonObject, new TypeToken<UserAddBean>() {
		}.getType());
	}

}
