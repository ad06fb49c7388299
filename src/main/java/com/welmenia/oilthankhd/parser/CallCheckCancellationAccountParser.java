/*
 * Hands the whole JSON reply to a fresh Gson instance, which fills a
 * CallCheckCancellationAccountBean by matching its fields to the reply's keys.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.CallCheckCancellationAccountBean;
import com.frame.json.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 销户校验结果转换
 */
public class CallCheckCancellationAccountParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) {
		 return (CallCheckCancellationAccountBean) new Gson().fromJson(jsonObject, new TypeToken<CallCheckCancellationAccountBean>() {
			}.getType());
	}
	
}
