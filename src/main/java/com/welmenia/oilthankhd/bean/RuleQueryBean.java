/*
 * Rule query response: a RuleLinkBean plus status, response and result strings, all null until
 * set.
 */
package com.welmenia.oilthankhd.bean;

/**返回受到的 已知问题的链接和规则(app用);
 */
public class RuleQueryBean {
	
	public RuleLinkBean ruleLinkBeans;
	
	public String regulations_status;//"yes"规则
	
	public String response;
	
	public String result;
	
	public String rule_status;
}
