/*
 * Reads the top-level result, response and showType strings of a JSON response into a
 * CheckAccountBean.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.CheckAccountBean;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;

import org.json.JSONException;

public class CheckAccountParser extends JsonParser {

	@Override
	public Object parse(String data) throws JSONException {
		CheckAccountBean bean = new CheckAccountBean();
		// The keys match the bean's field names, so no renaming happens in the three copies below.
		JsonWrapper root = new JsonWrapper(data);
		bean.result = root.getString("result");
		bean.response = root.getString("response");
		bean.showType = root.getString("showType");
		return bean;
	}

}
