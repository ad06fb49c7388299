/*
 * Turns a JSON string into an IndexActivePicBean with Gson. It returns the bean as Object to fit
 * the JsonParser parse contract.
 */
package com.welmenia.oilthankhd.parser.index;

import com.welmenia.oilthankhd.bean.index.IndexActivePicBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class IndexActivePicParser extends JsonParser {

	@SuppressWarnings("unchecked")
	@Override
	public  Object  parse(String json)
	{
		Gson gson = new Gson();
		return gson.fromJson(json, new TypeToken<IndexActivePicBean>() {}.getType());
	}
	
}
