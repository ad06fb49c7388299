/*
 * Serializable pair of result and response strings, both null until set.
 */
package com.welmenia.oilthankhd.bean;

import java.io.Serializable;

public class RescueBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String result;
	public String response;
}
