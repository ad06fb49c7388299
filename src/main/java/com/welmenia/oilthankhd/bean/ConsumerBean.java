/*
 * Reply carrying a list of ConsumerInfoBean records. All three fields start non-null: two empty
 * strings and an empty list.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ConsumerBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String response = "";
	public String result = "";
	public ArrayList<ConsumerInfoBean>  info = new ArrayList<ConsumerInfoBean>();
}
