/*
 * Deserializes a gift-order response into GetGiftOrderInfoBean with Gson, the anonymous TypeToken
 * subclass supplying the target type.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.GetGiftOrderInfoBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GiftOrderInfoParser extends JsonParser{

	@Override
	public Object parse(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, new TypeToken<GetGiftOrderInfoBean>() {
		}.getType());
	}

}
