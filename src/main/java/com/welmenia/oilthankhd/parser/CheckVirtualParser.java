/*
 * Converts a JSON response into a CheckVirtualBean with Gson, by matching JSON keys to field
 * names.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.CheckVirtualBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class CheckVirtualParser extends JsonParser {

	@Override
	public Object parse(String data) {
		Gson gson = new Gson();
		// The anonymous TypeToken gives Gson the type.
		CheckVirtualBean result = gson.fromJson(data, new TypeToken<CheckVirtualBean>() {
		}.getType());
		return result;
	}

}
