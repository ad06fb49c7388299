/*
 * Parses an order reply into an OrderBean: the info, result, url and response strings, plus one
 * ActiveInfo built from the adMap object.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.ActiveInfo;
import com.welmenia.oilthankhd.bean.OrderBean;
import com.frame.json.JsonWrapper;
import com.frame.json.JsonParser;

import org.json.JSONException;

public class OrderParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) throws JSONException {
		JsonWrapper jw = new JsonWrapper(jsonObject);
		OrderBean rsb = new OrderBean();
		rsb.info = jw.optString("info");
		rsb.result = jw.optString("result");
		rsb.url = jw.optString("url");
		rsb.response = jw.optString("response");

		// adMap is read as a single object, not an array, so exactly one ActiveInfo is attached.
		// Its fields come from upper-case keys, with PROVICE_ID and AD_POTION used exactly as
		// spelled.
		JsonWrapper jb = jw.optObject("adMap");
		ActiveInfo activeInfo = new ActiveInfo();
		activeInfo.ad_pic_url = jb.optString("AD_PIC_URL");
		activeInfo.ad_type = jb.optString("AD_TYPE");
		activeInfo.create_time = jb.optString("CREATE_TIME");
		activeInfo.provice_id = jb.optString("PROVICE_ID");
		activeInfo.event_id = jb.optString("EVENT_ID");
		activeInfo.redirect_url = jb.optString("REDIRECT_URL");
		activeInfo.end_time = jb.optString("END_TIME");
		activeInfo.start_time = jb.optString("START_TIME");
		activeInfo.is_common = jb.optString("IS_COMMON");
		activeInfo.ad_potion = jb.optString("AD_POTION");
		activeInfo.ad_id = jb.optString("AD_ID");
		rsb.activeInfo = activeInfo;
		return rsb;
	}

}
