/*
 * Reply holding response and result strings and a list of Option items; the list is null until
 * set.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedBackOption implements Serializable{
	public String response;
	public String result;
	public ArrayList<Option> feedbackOption;
}
