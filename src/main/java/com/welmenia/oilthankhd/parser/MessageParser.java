/*
 * Parses a message-list reply into a MessageBean: first the top-level result, response, isOpen and
 * period strings, then one MessFavBean per element of the info array. Each entry is handed to
 * yDBHelper.saveMessFav before it is appended to rsb.info, so calling parse has that side effect
 * as well as building the bean, and the returned list keeps the array's order.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.MessFavBean;
import com.welmenia.oilthankhd.bean.MessageBean;
import com.frame.db.yDBHelper;
import com.frame.json.JsonWrapper;
import com.frame.json.JsonParser;

import org.json.JSONException;

public class MessageParser extends JsonParser {
	@Override
	public Object parse(String jsonObject) throws JSONException {
		MessageBean rsb = new MessageBean();
		JsonWrapper jw = new JsonWrapper(jsonObject);
		rsb.result = jw.optString("result");
		rsb.response = jw.optString("response");
		rsb.isOpen=jw.optString("isOpen");
		rsb.period=jw.optString("period");
		JsonWrapper jl = jw.optArray("info");

		for (int i = 0; i < jl.length(); i++) {
			MessFavBean clb = new MessFavBean();
			JsonWrapper jobj = jl.getObjectAt(i);
			clb.MESS_TYPE = jobj.optString("MESS_TYPE");
			clb.PIC_DESC = jobj.optString("PIC_DESC");
			clb.CREATE_TIME = jobj.optString("CREATE_TIME");
			clb.EDIT_TIME = jobj.optString("EDIT_TIME");
			clb.REDIRECT_URL = jobj.optString("REDIRECT_URL");
			clb.PIC_URL = jobj.optString("PIC_URL");
			clb.MESS_CONTENT = jobj.optString("MESS_CONTENT");
			clb.CUSTOMER_ID = jobj.optString("CUSTOMER_ID");
			clb.PIC_NAME = jobj.optString("PIC_NAME");
			clb.MESS_STATE = jobj.optString("MESS_STATE");
			clb.CREATER = jobj.optString("CREATER");
			clb.IS_READ_FLAG = jobj.optString("IS_READ_FLAG");
			clb.ID = jobj.optString("ID");
			clb.IS_NEW = jobj.optString("IS_NEW");
			clb.TITLE = jobj.optString("TITLE");
			clb.PROVINCE_ID = jobj.optString("PROVINCE_ID");
			// This call sits inside the loop, so an exception from it ends the parse and leaves
			// the remaining entries unread.
			yDBHelper.saveMessFav(clb);
			rsb.info.add(clb);
		}

		return rsb;
	}

}
