/*
 * Maps a gift-detail response onto GiftInfoBean with a fresh Gson instance. Keys with no matching
 * field are ignored, and absent fields keep their defaults.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.share.gift.GiftInfoBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GiftDetailParser extends JsonParser {

    @Override
    public Object parse(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<GiftInfoBean>() {
        }.getType());
    }

}
