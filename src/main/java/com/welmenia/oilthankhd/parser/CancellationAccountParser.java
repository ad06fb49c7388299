/*
 * Turns a JSON response string into a CancellationAccountBean with Gson, which fills bean fields
 * whose names match the JSON keys.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.CancellationAccountBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class CancellationAccountParser extends JsonParser {

	@Override
	public Object parse(String data) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass hands Gson the target type.
		CancellationAccountBean result = gson.fromJson(data, new TypeToken<CancellationAccountBean>() {
		}.getType());
		return result;
	}

}
