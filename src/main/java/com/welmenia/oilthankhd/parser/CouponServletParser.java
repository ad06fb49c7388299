/*
 * Parses a coupon response into a CouponServletBean. The result and response strings are read from
 * the top level. The nested popInfo object is copied field by field into a PopInfoEntity, which is
 * attached to the bean.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.CouponServletBean;
import com.welmenia.oilthankhd.model.PopInfoEntity;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;

import org.json.JSONException;

public class CouponServletParser extends JsonParser {

	@Override
	public Object parse(String data) throws JSONException {
		CouponServletBean bean = new CouponServletBean();
		JsonWrapper root = new JsonWrapper(data);
		bean.result = root.getString("result");
		bean.response = root.getString("response");
		JsonWrapper popJson = root.getObject("popInfo");
		PopInfoEntity popInfo = new PopInfoEntity();
		// Several JSON keys differ from the entity field names: POP_TYPE goes to type, error_id to
		// status, POP_REDIRECT_URL to goToUrl and POP_PIC_URL to imageUrl.
		popInfo.popFrom = popJson.getString("POP_FROM");
		popInfo.createTime = popJson.getString("CREATE_TIME");
		popInfo.eventId = popJson.getString("EVENT_ID");
		popInfo.type = popJson.getString("POP_TYPE");
		popInfo.status = popJson.getString("error_id");
		popInfo.goodId = popJson.getString("good_id");
		popInfo.outIf = popJson.getString("out_if");
		popInfo.message = popJson.getString("message");
		popInfo.goToUrl = popJson.getString("POP_REDIRECT_URL");
		popInfo.imageUrl = popJson.getString("POP_PIC_URL");
		popInfo.popId = popJson.getString("POP_ID");
		popInfo.isNew = popJson.getString("IS_NEW");
		// The entity is attached only after all twelve values are copied.
		bean.popInfoEntity = popInfo;
		return bean;
	}

}
