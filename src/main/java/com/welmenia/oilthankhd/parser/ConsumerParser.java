/*
 * Parses a response whose info array holds records with card, order, goods, address and points
 * values. Each record becomes a ConsumerInfoBean that is written to the local database. The
 * returned bean's list is then read back from that database instead of being built in memory, and
 * the top-level response and result strings are copied last.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.ConsumerBean;
import com.welmenia.oilthankhd.bean.ConsumerInfoBean;
import com.frame.db.yDBHelper;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;
import com.frame.utils.LogUtils;

import org.json.JSONException;

public class ConsumerParser extends JsonParser {

	@Override
	public Object parse(String data) throws JSONException {
		ConsumerBean bean = new ConsumerBean();
		JsonWrapper root = new JsonWrapper(data);
		// Logs the whole raw response, with an empty tag, before any parsing.
		LogUtils.log("", "buffer" + data);
		JsonWrapper infoArray = root.getArray("info");
		for (int i = 0; i < infoArray.length(); i++) {
			JsonWrapper item = infoArray.getObject(i);
			ConsumerInfoBean infoBean = new ConsumerInfoBean();
			infoBean.content = item.getString("content");
			infoBean.title = item.getString("title");
			infoBean.CARD_ID = item.getString("CARD_ID");
			infoBean.nowDate = item.getString("nowDate");
			infoBean.ORDER_DATE = item.getString("ORDER_DATE");
			infoBean.ORDER_ID = item.getString("ORDER_ID");
			infoBean.GOOD_NAME = item.getString("GOOD_NAME");
			infoBean.DISTRICT_ID = item.getString("DISTRICT_ID");
			infoBean.ADDRESS = item.getString("ADDRESS");
			infoBean.PROVINCE_ID = item.getString("PROVINCE_ID");
			infoBean.POINTS = item.getString("POINTS");
			// Each record is saved before the next one is read, so a failure partway through
			// leaves the earlier records stored.
			yDBHelper.saveConsumerInfo(infoBean);
		}
		// The list comes from getConsumerInfos after all the saves, so it holds whatever the
		// database returns.
		bean.info = yDBHelper.getConsumerInfos();
		bean.response = root.getString("response");
		bean.result = root.getString("result");
		return bean;
	}

}
