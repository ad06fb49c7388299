/*
 * Pairs a response string with a list of ImageArrayBean records that starts empty rather than
 * null.
 */
package com.welmenia.oilthankhd.bean;

import java.util.ArrayList;

public class ImageObjectBean {
	public String response;

	public ArrayList<ImageArrayBean> list = new ArrayList<ImageArrayBean>();
}
