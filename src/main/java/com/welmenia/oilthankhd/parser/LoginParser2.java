/*
 * Parses a login response into a LoginBean in a fixed sequence. The info object becomes a
 * LoginBeanInfo with balance, card, code, customer, grade, last time, name and unread-count
 * values. Then come result, the string tags array, the notice array, response, and last the single
 * titlenotice object. Array notices and the title notice are both LoginBeanNotice objects, but
 * only array entries get a type value.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.LoginBean;
import com.welmenia.oilthankhd.bean.LoginBeanInfo;
import com.welmenia.oilthankhd.bean.LoginBeanNotice;
import com.frame.json.JsonParser;
import com.frame.json.JsonWrapper;

import java.util.ArrayList;

import org.json.JSONException;

public class LoginParser2 extends JsonParser {

	@Override
	public Object parse(String data) throws JSONException {
		LoginBean bean = new LoginBean();
		JsonWrapper root = new JsonWrapper(data);
		JsonWrapper infoJson = root.getObject("info");
		LoginBeanInfo info = new LoginBeanInfo();
		info.balance = infoJson.getString("balance");
		info.cardid = infoJson.getString("cardid");
		info.codeid = infoJson.getString("codeid");
		info.customerid = infoJson.getString("customerid");
		info.grade = infoJson.getString("grade");
		info.lasttime = infoJson.getString("lasttime");
		info.name = infoJson.getString("name");
		info.noreadqty = infoJson.getString("noreadqty");
		bean.info = info;
		bean.result = root.getString("result");
		// tags is the only part checked for null: when getArray gives null, the bean keeps the
		// empty list created next.
		JsonWrapper tagsJson = root.getArray("tags");
		bean.tags = new ArrayList<>();
		// i indexes the notice loop further down; the tags loop uses its own j.
		int i = 0;
		if (tagsJson != null) {
			for (int j = 0; j < tagsJson.length(); j++) {
				// Tags are plain strings read by position, kept in array order.
				bean.tags.add(tagsJson.getString(j));
			}
		}
		JsonWrapper noticeArray = root.getArray("notice");
		// The length is read once before the loop. Each entry is appended, in array order, to the
		// notice list the bean already holds.
		int count = noticeArray.length();
		for (; i < count; i++) {
			LoginBeanNotice notice = new LoginBeanNotice();
			JsonWrapper noticeJson = noticeArray.getObject(i);
			notice.clickread = noticeJson.getString("clickread");
			notice.isread = noticeJson.getString("isread");
			notice.issuedate = noticeJson.getString("issuedate");
			notice.label = noticeJson.getString("label");
			notice.type = noticeJson.getString("type");
			notice.noticedetail = noticeJson.getString("noticedetail");
			notice.noticeid = noticeJson.getString("noticeid");
			bean.notice.add(notice);
		}
		bean.response = root.getString("response");
		JsonWrapper titleNoticeJson = root.getObject("titlenotice");
		// A separate notice is built for titlenotice. Its type field is not read here, so it keeps
		// the LoginBeanNotice default.
		LoginBeanNotice notice = new LoginBeanNotice();
		notice.clickread = titleNoticeJson.getString("clickread");
		notice.isread = titleNoticeJson.getString("isread");
		notice.issuedate = titleNoticeJson.getString("issuedate");
		notice.label = titleNoticeJson.getString("label");
		notice.noticedetail = titleNoticeJson.getString("noticedetail");
		notice.noticeid = titleNoticeJson.getString("noticeid");
		bean.titlenotice = notice;
		return bean;
	}

}
