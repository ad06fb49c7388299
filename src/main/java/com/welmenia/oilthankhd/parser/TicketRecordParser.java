/*
 * Parses an order-history reply into a TicketRecordBean in which one order element can pack
 * several goods as comma-separated values within the same fields. splitCommaValues turns such a
 * value into an array that is never empty, and commaValueAt picks one slot from it. The order bean
 * takes the first slot of ORDER_ID, PHONE, FLAG, ADDRESS and REAL_NAME. The count of ORDER_ID
 * slots decides how many TiketRecordOrderInfoBean entries are built.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.TicketRecordBean;
import com.welmenia.oilthankhd.bean.TiketRecordOrderBean;
import com.welmenia.oilthankhd.bean.TiketRecordOrderInfoBean;
import com.frame.json.JsonWrapper;
import com.frame.json.JsonParser;
import com.frame.utils.LogUtils;

import org.json.JSONException;

public class TicketRecordParser extends JsonParser {

	/**
	 * Always returns at least one element: "7,8" gives ["7","8"], "7" gives ["7"], and null or ""
	 * gives [""]. Because String.split drops trailing empty strings, "7,8," gives ["7","8"], while
	 * "7,,8" keeps its middle slot as ["7","","8"].
	 */
	private String[] splitCommaValues(String value) {
		String[] result = new String[1];
		if (value != null && !"".equals(value)) {
			if (value.contains(",")) {
				result = value.split(",");
			} else {
				result[0] = value;
			}
		} else {
			result[0] = "";
		}

		// split(",") on a string of only commas yields an empty array
		if (result.length == 0) {
			result = new String[1];
			result[0] = "";
		}
		return result;
	}

	/**
	 * Returns the comma-separated value at the given index, or "" when the value holds fewer
	 * entries.
	 */
	private String commaValueAt(String value, int index) {
		String[] values = splitCommaValues(value);
		return index < values.length ? values[index] : "";
	}

	@Override
	public Object parse(String jsonObject) throws JSONException {
		TicketRecordBean rsb = new TicketRecordBean();
		JsonWrapper jw = new JsonWrapper(jsonObject);
		rsb.result = jw.optString("result");

		JsonWrapper jl = jw.optArray("orderlist");
		for (int i = 0; i < jl.length(); i++) {
			TiketRecordOrderBean clb = new TiketRecordOrderBean();
			JsonWrapper jobj = jl.getObjectAt(i);

			clb.ORDER_ID = jobj.optString("ORDER_ID");

			String[] arr_ids = null;
			arr_ids = splitCommaValues(clb.ORDER_ID);
			
			// Only the first id stays on the order bean; arr_ids keeps every id so the loop below
			// can count them.
			clb.ORDER_ID = splitCommaValues(clb.ORDER_ID)[0];

			LogUtils.log("TiketRecordOrderBean", "newmobile=" + splitCommaValues(jobj.optString("newmobile"))[0]);
			LogUtils.log("TiketRecordOrderBean", "MOBILE=" + splitCommaValues(jobj.optString("mobile"))[0]);
			clb.PHONE = splitCommaValues(jobj.optString("PHONE"))[0];
			clb.FLAG = splitCommaValues(jobj.optString("FLAG"))[0];
			clb.ADDRESS = splitCommaValues(jobj.optString("ADDRESS"))[0];
			clb.REAL_NAME = splitCommaValues(jobj.optString("REAL_NAME"))[0];

			LogUtils.log("TiketRecordOrderBean", "PHONE=" + rsb.toString());
			LogUtils.log("TiketRecordOrderBean", "PHONE=" + clb.toString());

			// one info entry per comma-separated order id
			for (int j = 0; j < arr_ids.length; j++) {
				TiketRecordOrderInfoBean clbinfo = new TiketRecordOrderInfoBean();
				// Each goods field is split on its own, so the fields may hold fewer slots than
				// ORDER_ID. For example, with ORDER_ID "101,102" and GOOD_NAME "A", entry 1 gets
				// GOOD_NAME "" from commaValueAt.
				clbinfo.ORDER_DATE = commaValueAt(jobj.optString("ORDER_DATE"), j);
				clbinfo.LARGE_IMG = commaValueAt(jobj.optString("LARGE_IMG"), j);
				clbinfo.GOOD_NAME = commaValueAt(jobj.optString("GOOD_NAME"), j);
				clbinfo.GOOD_PURPOSE = commaValueAt(jobj.optString("GOOD_PURPOSE"), j);
				clbinfo.GOOD_ID = commaValueAt(jobj.optString("GOOD_ID"), j);
				clbinfo.POINTS = commaValueAt(jobj.optString("POINTS"), j);
				clbinfo.SMALL_IMG = commaValueAt(jobj.optString("SMALL_IMG"), j);
				clbinfo.QUANTITY = commaValueAt(jobj.optString("QUANTITY"), j);
				clbinfo.STATUS_NAME = commaValueAt(jobj.optString("STATUS_NAME"), j);
				clbinfo.STATUS_CODE = commaValueAt(jobj.optString("STATUS_CODE"), j);
				clb.recordOrderInfoList.add(clbinfo);
			}

			rsb.orderlist.add(clb);
		}
		rsb.response = jw.optString("response");
		return rsb;
	}

}
