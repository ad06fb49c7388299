/*
 * Serializable pair of public strings, an option id and its reason text.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class Option implements Serializable{

	public String option_id;// "1",
	public String option_reason;// "做工精致，值！"
}
