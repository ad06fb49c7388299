/*
 * Maps a JSON response onto a CheckUserInfoExpireBean with Gson, filling fields whose names match
 * the JSON keys.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.CheckUserInfoExpireBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class CheckUserInfoExpireParser extends JsonParser {

	@Override
	public Object parse(String data) {
		Gson gson = new Gson();
		// The TypeToken carries the bean type to Gson.
		CheckUserInfoExpireBean result = gson.fromJson(data, new TypeToken<CheckUserInfoExpireBean>() {
		}.getType());
		return result;
	}

}
