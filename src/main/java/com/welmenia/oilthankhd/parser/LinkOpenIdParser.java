/*
 * Reuses RecordDetailBean as a holder for a four-key JSON reply: result goes to subtitle, response
 * to title, link to content and openid to imageUrl.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.model.RecordDetailBean;
import com.frame.json.JsonWrapper;
import com.frame.json.JsonParser;

import org.json.JSONException;

public class LinkOpenIdParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) throws JSONException {
		JsonWrapper jw = new JsonWrapper(jsonObject);
		RecordDetailBean recordDetailBean = new RecordDetailBean();
		// Callers must read these values under the bean's field names, not under the JSON keys.
		recordDetailBean.subtitle = jw.optString("result");
		recordDetailBean.title = jw.optString("response");
		recordDetailBean.content = jw.optString("link");
		recordDetailBean.imageUrl = jw.optString("openid");
		return recordDetailBean;
	}

}
