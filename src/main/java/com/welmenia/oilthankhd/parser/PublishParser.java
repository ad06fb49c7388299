/*
 * Builds a PublishBean from a reply carrying an img array and a notice array: one PublishBeanImg
 * per image and one PublishBeanNotice per notice, each appended in array order, then the response
 * string. No result key is read, unlike NotifyParser, which parses the same two arrays into a
 * different notice type.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.PublishBean;
import com.welmenia.oilthankhd.bean.PublishBeanImg;
import com.welmenia.oilthankhd.bean.PublishBeanNotice;
import com.frame.json.JsonWrapper;
import com.frame.json.JsonParser;

import org.json.JSONException;

public class PublishParser extends JsonParser {

	@Override
	public Object parse(String jsonObject) throws JSONException {
		PublishBean rsb = new PublishBean();
		JsonWrapper jw = new JsonWrapper(jsonObject);
		JsonWrapper jl = jw.optArray("img");

		for (int i = 0; i < jl.length(); i++) {
			PublishBeanImg clb = new PublishBeanImg();
			JsonWrapper jobj = jl.getObjectAt(i);
			clb.imgurl = jobj.optString("imgurl");
			clb.noticedetail = jobj.optString("noticedetail");
			clb.noticeid = jobj.optString("noticeid");
			rsb.img.add(clb);
		}
		JsonWrapper jl1 = jw.optArray("notice");

		// Each notice is built from its fields and added to rsb, so the images, the notices and the
		// response reach the caller.
		for (int i = 0; i < jl1.length(); i++) {
			PublishBeanNotice clb = new PublishBeanNotice();
			JsonWrapper jobj1 = jl1.getObjectAt(i);
			// Nine keys are read per notice; picPath, which NotifyParser reads, is not among them.
			clb.label = jobj1.optString("label");
			clb.noticedetail = jobj1.optString("noticedetail");
			clb.clickread = jobj1.optString("clickread");
			clb.goodname = jobj1.optString("goodname");
			clb.id = jobj1.optString("id");
			clb.isread = jobj1.optString("isread");
			clb.issuedate = jobj1.optString("issuedate");
			clb.type = jobj1.optString("type");
			clb.date = jobj1.optString("date");
			rsb.notice.add(clb);
		}
		rsb.response = jw.optString("response");
		return rsb;
	}

}
