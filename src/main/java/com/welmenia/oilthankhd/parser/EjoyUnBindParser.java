/*
 * Maps a JSON response onto an EjoyUnBindBean with Gson, matching keys to field names.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.EjoyUnBindBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class EjoyUnBindParser extends JsonParser {

	@Override
	public Object parse(String data) {
		Gson gson = new Gson();
		// The anonymous TypeToken gives Gson the type.
		EjoyUnBindBean result = gson.fromJson(data, new TypeToken<EjoyUnBindBean>() {
		}.getType());
		return result;
	}

}
