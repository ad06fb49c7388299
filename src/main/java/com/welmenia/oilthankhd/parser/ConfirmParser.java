/*
 * Maps a JSON response onto a ConfirmBean with Gson, matching keys to field names.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.ConfirmBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ConfirmParser extends JsonParser {

	@Override
	public Object parse(String data) {
		Gson gson = new Gson();
		// The TypeToken supplies the type.
		ConfirmBean result = gson.fromJson(data, new TypeToken<ConfirmBean>() {
		}.getType());
		return result;
	}

}
