/*
 * Parses a cart reply into a ShopCarBean: the totals totalpoints, userpoints and totalquatity, the
 * result string, one ShopCartinfoBean per element of cartinfo in array order, and last the
 * response string.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.ShopCarBean;
import com.welmenia.oilthankhd.bean.ShopCartinfoBean;
import com.frame.json.JsonWrapper;
import com.frame.json.JsonParser;

import org.json.JSONException;

public class ShopCarParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) throws JSONException {
		ShopCarBean rsb = new ShopCarBean();
		JsonWrapper jw = new JsonWrapper(jsonObject);

		// Every total stays a string; nothing is summed here or checked against the cart lines.
		rsb.totalpoints = jw.optString("totalpoints");
		rsb.userpoints = jw.optString("userpoints");
		rsb.totalquatity = jw.optString("totalquatity");
		rsb.result = jw.optString("result");
		JsonWrapper jl = jw.optArray("cartinfo");

		for (int i = 0; i < jl.length(); i++) {
			ShopCartinfoBean clb = new ShopCartinfoBean();
			JsonWrapper jobj = jl.getObjectAt(i);
			clb.gettype = jobj.optString("gettype");
			clb.goodid = jobj.optString("goodid");
			clb.goodname = jobj.optString("goodname");
			clb.goodpoints = jobj.optString("goodpoints");
			clb.discountRate = jobj.optString("discountRate");//商品折扣信息
			clb.goodpointssum = jobj.optString("goodpointssum");
			clb.goodqty = jobj.optString("goodqty");
			clb.showGoodType = jobj.optString("showGoodType");
			clb.img = jobj.optString("img");
			// The JSON key is camelCase limitCountsPerDay while the field is all lower-case, so
			// renaming either side must keep this mapping.
			clb.limitcountsperday = jobj.optString("limitCountsPerDay");
			rsb.cartinfo.add(clb);
		}

		rsb.response = jw.optString("response");

		return rsb;
	}

}
