/*
 * Parses the feedback_option array into a list of Option entries on a FeedBackOption, then copies
 * the top-level response and result strings.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.FeedBackOption;
import com.welmenia.oilthankhd.bean.Option;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;

import java.util.ArrayList;

import org.json.JSONException;

public class FeedBackOptionParser extends JsonParser {

	@Override
	public Object parse(String data) throws JSONException {
		FeedBackOption option = new FeedBackOption();
		JsonWrapper root = new JsonWrapper(data);
		JsonWrapper optionArray = root.getArray("feedback_option");
		// The list is created before the loop, so an empty array yields an empty list rather than
		// null.
		option.feedbackOption = new ArrayList<>();
		for (int i = 0; i < optionArray.length(); i++) {
			JsonWrapper item = optionArray.getObject(i);
			Option entry = new Option();
			// The upper-case keys OPTION_ID and OPTION_REASON map to option_id and option_reason.
			entry.option_id = item.getString("OPTION_ID");
			entry.option_reason = item.getString("OPTION_REASON");
			option.feedbackOption.add(entry);
		}
		option.response = root.getString("response");
		option.result = root.getString("result");
		return option;
	}

}
