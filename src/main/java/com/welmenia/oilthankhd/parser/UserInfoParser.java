/*
 * Gson maps a JSON reply onto a UserInfoBean, filling each field whose name matches a key of the
 * reply.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.user.UserInfoBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class UserInfoParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) {
		return (UserInfoBean) new Gson().fromJson(jsonObject, new TypeToken<UserInfoBean>() {
		}.getType());
	}

}
