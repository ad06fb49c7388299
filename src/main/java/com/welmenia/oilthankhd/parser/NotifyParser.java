/*
 * Builds a NotifyBean from a notification reply: the result string, then one PublishBeanImg per
 * element of img and one LoginBeanNotice per element of notice, each appended in array order, and
 * last the response string. Both arrays are read from the same top-level wrapper.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.LoginBeanNotice;
import com.welmenia.oilthankhd.bean.NotifyBean;
import com.welmenia.oilthankhd.bean.PublishBeanImg;
import com.frame.json.JsonWrapper;
import com.frame.json.JsonParser;

import org.json.JSONException;

public class NotifyParser extends JsonParser {
	@Override
	public Object parse(String jsonObject) throws JSONException {
		NotifyBean rsb = new NotifyBean();
		JsonWrapper jw = new JsonWrapper(jsonObject);

		rsb.result = jw.optString("result");
		JsonWrapper jl = jw.optArray("img");

		// The image loop reads the same three keys that PublishParser reads for its images.
		for (int i = 0; i < jl.length(); i++) {
			PublishBeanImg clb = new PublishBeanImg();
			JsonWrapper jobj = jl.getObjectAt(i);
			clb.imgurl = jobj.optString("imgurl");
			clb.noticedetail = jobj.optString("noticedetail");
			clb.noticeid = jobj.optString("noticeid");
			rsb.img.add(clb);
		}
		JsonWrapper jl1 = jw.optArray("notice");

		for (int i = 0; i < jl1.length(); i++) {
			LoginBeanNotice clb = new LoginBeanNotice();
			JsonWrapper jobj1 = jl1.getObjectAt(i);
			clb.clickread = jobj1.optString("clickread");
			clb.date = jobj1.optString("date");
			clb.id = jobj1.optString("id");
			clb.isread = jobj1.optString("isread");
			clb.issuedate = jobj1.optString("issuedate");
			clb.label = jobj1.optString("label");
			clb.goodname = jobj1.optString("goodname");
			clb.noticedetail = jobj1.optString("noticedetail");
			clb.type = jobj1.optString("type");
			// picPath is read for notices here, while PublishParser's notice loop does not read
			// it; the other nine notice keys match.
			clb.picPath = jobj1.optString("picPath");
			rsb.notice.add(clb);
		}
		rsb.response = jw.optString("response");
		return rsb;
	}

}
