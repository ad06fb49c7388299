/*
 * Maps a virtual-SMS response onto GetVirtualSmsBean with a new Gson per call, the TypeToken
 * naming the target type.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.GetVirtualSmsBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class VirtualSmsParser extends JsonParser {

    @Override
    public Object parse(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<GetVirtualSmsBean>() {
        }.getType());
    }

}
