/*
 * Parses a rule query reply into a RuleQueryBean: four top-level strings (result, response,
 * rule_status, regulations_status) and a RuleLinkBean built from the link object's regulations,
 * regulations_info and rule_info.
 */
package com.welmenia.oilthankhd.parser;

import com.welmenia.oilthankhd.bean.RuleLinkBean;
import com.welmenia.oilthankhd.bean.RuleQueryBean;
import com.frame.json.JsonWrapper;
import com.frame.json.JsonParser;

import org.json.JSONException;

public class RuleQueryParser extends JsonParser {
	@Override
	public Object parse(String jsonObject) throws JSONException {
		RuleQueryBean rsb = new RuleQueryBean();
		JsonWrapper jw = new JsonWrapper(jsonObject);

		rsb.result = jw.optString("result");
		rsb.response = jw.optString("response");
		rsb.rule_status = jw.optString("rule_status");
		rsb.regulations_status = jw.optString("regulations_status");
		JsonWrapper jl = jw.optObject("link");
		RuleLinkBean clb = new RuleLinkBean();
		clb.regulations = jl.optString("regulations");
		clb.regulations_info = jl.optString("regulations_info");
		clb.rule_info = jl.optString("rule_info");
		
		// ruleLinkBeans holds a single RuleLinkBean, because link is read as one object rather
		// than as an array.
		rsb.ruleLinkBeans = clb;

		return rsb;
	}

}
