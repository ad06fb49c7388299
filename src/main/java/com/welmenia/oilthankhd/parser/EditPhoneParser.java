/*
 * Maps a JSON response onto an EditPhoneBean with Gson, matching keys to field names.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.EditPhoneBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class EditPhoneParser extends JsonParser {

	@Override
	public Object parse(String data) {
		Gson gson = new Gson();
		// The anonymous TypeToken gives Gson the type.
		EditPhoneBean result = gson.fromJson(data, new TypeToken<EditPhoneBean>() {
		}.getType());
		return result;
	}

}
