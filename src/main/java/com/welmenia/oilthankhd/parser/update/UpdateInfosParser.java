/*
 * Turns a JSON string into an UpdateInfos bean with Gson. It returns the bean as Object to fit the
 * JsonParser parse contract.
 */
package com.welmenia.oilthankhd.parser.update;

import com.welmenia.oilthankhd.bean.update.UpdateInfos;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class UpdateInfosParser extends JsonParser{

	@SuppressWarnings("unchecked")
	@Override
	public Object parse(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, new TypeToken<UpdateInfos>(){}.getType());
	}

}
