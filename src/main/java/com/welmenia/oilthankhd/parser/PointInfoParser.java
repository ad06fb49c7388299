/*
 * Lets Gson turn a JSON reply into a PointInfoBean by reflection, matching the bean's fields to
 * the JSON keys.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.user.PointInfoBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class PointInfoParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) {
		return (PointInfoBean) new Gson().fromJson(jsonObject, new TypeToken<PointInfoBean>() {
		}.getType());
	}

}
