/*
 * Maps a JSON response onto an EjoyBindBean with Gson, matching keys to field names.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.EjoyBindBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class EjoyBindParser extends JsonParser {

	@Override
	public Object parse(String data) {
		Gson gson = new Gson();
		// The anonymous TypeToken gives Gson the type.
		EjoyBindBean result = gson.fromJson(data, new TypeToken<EjoyBindBean>() {
		}.getType());
		return result;
	}

}
