/*
 * Turns the login reply's JSON into a UserLoginBean through Gson's reflective mapping of keys to
 * fields.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.UserLoginBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class UserLoginParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) {
		return (UserLoginBean) new Gson().fromJson(jsonObject, new TypeToken<UserLoginBean>() {
		}.getType());
	}

}
