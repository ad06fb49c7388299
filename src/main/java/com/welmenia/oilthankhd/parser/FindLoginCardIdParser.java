/*
 * Maps a JSON response onto a FindLoginCardIdBean with Gson, matching keys to field names.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.FindLoginCardIdBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class FindLoginCardIdParser extends JsonParser {

	@Override
	public Object parse(String data) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass supplies the type.
		FindLoginCardIdBean result = gson.fromJson(data, new TypeToken<FindLoginCardIdBean>() {
		}.getType());
		return result;
	}

}
