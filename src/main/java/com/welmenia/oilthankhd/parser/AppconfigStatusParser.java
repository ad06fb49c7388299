/*
 * Maps a JSON reply onto an AppconfigStatusBean with Gson, which fills the bean's fields by
 * matching them to the JSON keys.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.AppconfigStatusBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AppconfigStatusParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) {
		return (AppconfigStatusBean) new Gson().fromJson(jsonObject, new TypeToken<AppconfigStatusBean>() {
		}.getType());
	}

}
