/*
 * Deserializes a JSON response into a CheckYijieNoticeBean with Gson, matching keys to field
 * names.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.CheckYijieNoticeBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class CheckYijieNoticeParser extends JsonParser {

	@Override
	public Object parse(String data) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass supplies the type.
		CheckYijieNoticeBean result = gson.fromJson(data, new TypeToken<CheckYijieNoticeBean>() {
		}.getType());
		return result;
	}

}
