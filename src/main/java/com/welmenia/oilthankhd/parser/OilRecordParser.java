/*
 * Parses a record-list reply into an OilRecordBean holding one OilSumBean of totals, taken from
 * the first element of statisticsInfo, and one OilRecordAllBean per element of info, in array
 * order. The response and result strings are read after both arrays.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.OilRecordAllBean;
import com.welmenia.oilthankhd.bean.OilRecordBean;
import com.welmenia.oilthankhd.bean.OilSumBean;
import com.frame.json.JsonWrapper;
import com.frame.json.JsonParser;

import org.json.JSONException;

public class OilRecordParser extends JsonParser {
	@Override
	public Object parse(String jsonObject) throws JSONException {
		OilRecordBean rsb = new OilRecordBean();
		JsonWrapper jw = new JsonWrapper(jsonObject);
		JsonWrapper jl = jw.optArray("info");
		JsonWrapper js = jw.optArray("statisticsInfo");
		// Only index 0 of statisticsInfo is read, so any further elements are ignored.
		JsonWrapper jstatis = js.getObjectAt(0);
		OilSumBean clbS = new OilSumBean();
		clbS.TRADEGAS = jstatis.optString("TRADEGAS");
		clbS.SUMAMOUNT = jstatis.optString("SUMAMOUNT");
		clbS.SUMGASQUANTITY = jstatis.optString("SUMGASQUANTITY");
		rsb.oilSumBean = clbS;

		for (int i = 0; i < jl.length(); i++) {
			JsonWrapper jobj = jl.getObjectAt(i);
			OilRecordAllBean clb = new OilRecordAllBean();
			// Balances, prices, amounts and quantities are copied as the reply's strings; no
			// numeric conversion happens here.
			clb.BALANCE = jobj.optString("BALANCE");
			clb.TRADE_TIME = jobj.optString("TRADE_TIME");

			clb.CARD_ID = jobj.optString("CARD_ID");

			clb.TYPE_DESC = jobj.optString("TYPE_DESC");
			clb.UNIT_PRICE = jobj.optString("UNIT_PRICE");
			clb.STATION_NAME = jobj.optString("STATION_NAME");
			clb.TRANSACTION_ID = jobj.optString("TRANSACTION_ID");
			clb.POINTS = jobj.optString("POINTS");
			clb.AMOUNT = jobj.optString("AMOUNT");
			clb.GAS_QUANTITY = jobj.optString("GAS_QUANTITY");
			clb.TRADE_ID = jobj.optString("TRADE_ID");
			clb.STATUS_NAME = jobj.optString("STATUS_NAME");
			rsb.info.add(clb);
		}
		rsb.response = jw.optString("response");
		rsb.result = jw.optString("result");

		return rsb;
	}

}
