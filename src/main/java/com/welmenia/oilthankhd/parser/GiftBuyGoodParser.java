/*
 * Maps the gift-purchase JSON straight onto GiftBuyGoodBean with Gson, matching keys to field
 * names. Malformed JSON surfaces as Gson's unchecked JsonSyntaxException.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.GiftBuyGoodBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

// 礼品购买
public class GiftBuyGoodParser extends JsonParser {
    @Override
    public Object parse(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<GiftBuyGoodBean>() {
        }.getType());
    }

}
