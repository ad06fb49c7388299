/*
 * Parses an address reply into an OrderAddressBean holding response, result and two lists:
 * StatisticsInfo entries from the statisticsInfo array and Info entries from the info array. Each
 * list is created and attached to the bean before its loop fills it. As a result, a successful
 * parse leaves both list fields set even when an array has no elements, and each list keeps its
 * array's order.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.Info;
import com.welmenia.oilthankhd.bean.OrderAddressBean;
import com.welmenia.oilthankhd.bean.StatisticsInfo;
import com.frame.json.JsonWrapper;
import com.frame.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OrderAddressParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) throws JSONException {
		JsonWrapper jw = new JsonWrapper(jsonObject);
		OrderAddressBean rsb = new OrderAddressBean();
		rsb.response = jw.optString("response");
		rsb.result =jw.optString("result");
		JsonWrapper objs = jw.optArray("statisticsInfo");
		ArrayList<StatisticsInfo> siList = new ArrayList<StatisticsInfo>();
		rsb.statisticsInfo = siList;
		// StatisticsInfo entries carry location names (PROVINCE_NAME, CITY, DISTRICT) plus MARK,
		// copied from upper-case keys into camelCase fields.
		for(int i = 0;i<objs.length();i++){
			StatisticsInfo statisticsInfo = new StatisticsInfo();
			JsonWrapper jobj = objs.getObjectAt(i);
			statisticsInfo.phone = jobj.optString("PHONE");
			statisticsInfo.district = jobj.optString("DISTRICT");
			statisticsInfo.orderId = jobj.optString("ORDER_ID");
			statisticsInfo.realName = jobj.optString("REAL_NAME");
			statisticsInfo.mark = jobj.optString("MARK");
			statisticsInfo.address = jobj.optString("ADDRESS");
			statisticsInfo.customerId = jobj.optString("CUSTOMER_ID");
			statisticsInfo.city = jobj.optString("CITY");
			statisticsInfo.postalCode = jobj.optString("POSTAL_CODE");
			statisticsInfo.provinceName = jobj.optString("PROVINCE_NAME");
			statisticsInfo.cellPhone = jobj.optString("CELL_PHONE");
			siList.add(statisticsInfo);
		}
		
		JsonWrapper objs1 = jw.optArray("info");
		ArrayList<Info> infList = new ArrayList<Info>();
		rsb.info = infList;
		// Info entries carry location ids (PROVINCE_ID, CITY_ID, DISTRICT_ID) instead of names,
		// and have no mark.
		for(int i = 0;i<objs1.length();i++){
			Info info = new Info();
			JsonWrapper jobj = objs1.getObjectAt(i);
			info.phone = jobj.optString("PHONE");
			info.orderId = jobj.optString("ORDER_ID");
			info.cityId = jobj.optString("CITY_ID");
			info.districtId = jobj.optString("DISTRICT_ID");
			info.realName = jobj.optString("REAL_NAME");
			info.address = jobj.optString("ADDRESS");
			info.postalCode = jobj.optString("POSTAL_CODE");
			info.cellPhone = jobj.optString("CELL_PHONE");
			info.province_Id = jobj.optString("PROVINCE_ID");
			// The customer key here is CUSTOMERID without an underscore, unlike CUSTOMER_ID in the
			// statisticsInfo loop; a key change on the server must be matched in the right loop.
			info.customerId = jobj.optString("CUSTOMERID");
			infList.add(info);
		}
		
		return rsb;
	}

}
