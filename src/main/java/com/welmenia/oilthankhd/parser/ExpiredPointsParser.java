/*
 * Parses an expiring-points response and stores each info entry in the local database together
 * with its array index. It returns a bean whose list is read back from that database. It also
 * publishes the first entry's points and year-month key through two static fields, which every
 * call overwrites, so they hold the values from the latest parse.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.ExpiredPointsBean;
import com.welmenia.oilthankhd.bean.ExpiredPointsInfoBean;
import com.frame.db.yDBHelper;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;

import org.json.JSONException;

public class ExpiredPointsParser extends JsonParser {

	// Points of the first (nearest) expiry entry, "0" when there is none
	public static String firstExpiredPoints = "";
	// "year-month" of the first expiry entry
	public static String firstDateId = "";

	@Override
	public Object parse(String data) throws JSONException {
		ExpiredPointsBean bean = new ExpiredPointsBean();
		JsonWrapper root = new JsonWrapper(data);
		bean.result = root.getString("result");
		bean.response = root.getString("response");
		JsonWrapper infoArray = root.getArray("info");
		// An empty array resets the static summary to points "0" and an empty date key. Nothing is
		// saved in that case, but the list is still loaded from the database below.
		if (infoArray.length() == 0) {
			firstExpiredPoints = "0";
			firstDateId = "";
		} else {
			for (int i = 0; i < infoArray.length(); i++) {
				JsonWrapper item = infoArray.getObject(i);
				ExpiredPointsInfoBean infoBean = new ExpiredPointsInfoBean();
				infoBean.content = item.getString("content");
				infoBean.title = item.getString("title");
				infoBean.expiredPoints = item.getString("expiredPoints");
				String month = infoBean.month = item.getString("month");
				String year = infoBean.year = item.getString("year");
				infoBean.nowDate = item.getString("nowDate");
				// Year and month are joined with a hyphen exactly as given, with no padding, so
				// month "7" yields a key ending in "-7".
				infoBean.date_id = year + "-" + month;
				// Only index 0 feeds the static summary, so the server's array order decides which
				// entry counts as first.
				if (i == 0) {
					firstExpiredPoints = item.getString("expiredPoints");
					firstDateId = infoBean.date_id;
				}
				// The loop index is passed along with each entry.
				yDBHelper.saveExpiredPointsInfo(infoBean, i);
			}
		}
		bean.info = yDBHelper.getExpiredPointsInfos();
		return bean;
	}

}
