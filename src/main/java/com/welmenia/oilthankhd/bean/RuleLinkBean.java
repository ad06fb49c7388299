package com.welmenia.oilthankhd.bean;

/**返回受到的 已知问题的链接(app用);
 */
public class RuleLinkBean {
	
	public String regulations;//应该是当前使用的规则
	
	public String regulations_info;//相应 链接的app里的网页

	public String rule_info;
}
