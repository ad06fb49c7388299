/*
 * Converts a JSON response string into an AccountInfo through Gson's reflective field mapping;
 * Gson returns null for a null input.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.AccountInfo;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AccountInfoParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) {
		return (AccountInfo) new Gson().fromJson(jsonObject, new TypeToken<AccountInfo>() {
		}.getType());
	}

}
