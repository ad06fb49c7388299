/*
 * Deserializes the home-info response into HomeInfoBean via Gson, which by default matches JSON
 * keys to the bean's field names.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.home.HomeInfoBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class HomeInfoParser extends JsonParser {

    @Override
    public Object parse(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<HomeInfoBean>() {
        }.getType());
    }

}
