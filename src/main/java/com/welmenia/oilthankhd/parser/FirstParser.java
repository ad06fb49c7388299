/*
 * Reads a response whose info object carries codeid and customerid into a FirstBeanInfo. It
 * attaches that to a FirstBean and then copies the top-level result and response strings.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.FirstBean;
import com.welmenia.oilthankhd.bean.FirstBeanInfo;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;

import org.json.JSONException;

public class FirstParser extends JsonParser {

	@Override
	public Object parse(String data) throws JSONException {
		FirstBean bean = new FirstBean();
		JsonWrapper root = new JsonWrapper(data);
		JsonWrapper infoJson = root.getObject("info");
		// The nested values are copied into a new FirstBeanInfo, so the bean keeps no reference to
		// the JSON wrapper.
		FirstBeanInfo info = new FirstBeanInfo();
		info.codeid = infoJson.getString("codeid");
		info.customerid = infoJson.getString("customerid");
		bean.info = info;
		bean.result = root.getString("result");
		bean.response = root.getString("response");
		return bean;
	}

}
