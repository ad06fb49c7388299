/*
 * Deserializes a JSON response into a CheckYijieBean with Gson, matching keys to field names.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.CheckYijieBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class CheckYijieParser extends JsonParser {

	@Override
	public Object parse(String data) {
		Gson gson = new Gson();
		// The TypeToken supplies Gson's target type.
		CheckYijieBean result = gson.fromJson(data, new TypeToken<CheckYijieBean>() {
		}.getType());
		return result;
	}

}
