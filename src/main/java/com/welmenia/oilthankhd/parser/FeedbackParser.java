/*
 * Parses a feedback response whose info array holds entries with card, customer, feedback id,
 * content and description values. Each entry becomes a FeedbackInfoBean that is saved to the local
 * database. The bean's list is then loaded back from that database, and the top-level response and
 * result are copied last.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.FeedbackBean;
import com.welmenia.oilthankhd.bean.FeedbackInfoBean;
import com.frame.db.yDBHelper;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;
import com.frame.utils.LogUtils;

import org.json.JSONException;

public class FeedbackParser extends JsonParser {

	@Override
	public Object parse(String data) throws JSONException {
		FeedbackBean bean = new FeedbackBean();
		JsonWrapper root = new JsonWrapper(data);
		// Logs the full raw response, with an empty tag, before parsing.
		LogUtils.log("", "buffer" + data);
		JsonWrapper infoArray = root.getArray("info");
		for (int i = 0; i < infoArray.length(); i++) {
			JsonWrapper item = infoArray.getObject(i);
			FeedbackInfoBean infoBean = new FeedbackInfoBean();
			infoBean.content = item.getString("content");
			infoBean.title = item.getString("title");
			infoBean.CARD_ID = item.getString("CARD_ID");
			infoBean.nowDate = item.getString("nowDate");
			infoBean.FEED_CONTENT = item.getString("FEED_CONTENT");
			infoBean.FEED_DESC = item.getString("FEED_DESC");
			infoBean.CUSTOMER_ID = item.getString("CUSTOMER_ID");
			infoBean.FEEDBACK_ID = item.getString("FEEDBACK_ID");
			// Entries are saved one at a time inside the loop, so an exception on a later entry
			// leaves the earlier ones stored.
			yDBHelper.saveFeedbackInfo(infoBean);
		}
		// Read after every save, so the list is whatever getFeedbackInfos returns from the
		// database, not the entries built above.
		bean.info = yDBHelper.getFeedbackInfos();
		bean.response = root.getString("response");
		bean.result = root.getString("result");
		return bean;
	}

}
