/*
 * Parses a card-list response and logs the raw text first. Each info entry becomes an AllCardBean
 * holding CARD_ID and CARDSTATUS and is appended to the bean's info list. The top-level response
 * and result are copied at the end.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.AllCardBean;
import com.welmenia.oilthankhd.bean.GetAllCardBean;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;
import com.frame.utils.LogUtils;

import org.json.JSONException;

public class GetAllCardParser extends JsonParser {

	@Override
	public Object parse(String data) throws JSONException {
		GetAllCardBean bean = new GetAllCardBean();
		JsonWrapper root = new JsonWrapper(data);
		// Logs the full raw response, with an empty tag, before parsing.
		LogUtils.log("", "buffer" + data);
		JsonWrapper infoArray = root.getArray("info");
		for (int i = 0; i < infoArray.length(); i++) {
			JsonWrapper item = infoArray.getObject(i);
			AllCardBean card = new AllCardBean();
			card.CARD_ID = item.getString("CARD_ID");
			card.CARDSTATUS = item.getString("CARDSTATUS");
			// Appends to the list the bean already holds, so GetAllCardBean must supply a non-null
			// info list.
			bean.info.add(card);
		}
		// Unlike the consumer and feedback parsers, nothing here goes through the database; the
		// list is built only in memory.
		bean.response = root.getString("response");
		bean.result = root.getString("result");
		return bean;
	}

}
