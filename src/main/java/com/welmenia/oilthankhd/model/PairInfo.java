/*
 * Holds two strings that the class itself never assigns, read through getters.
 */
package com.welmenia.oilthankhd.model;

public class PairInfo {
	private String first;
	private String second;
	
	public String getFirst() {
		return first;
	}
	public String getSecond() {
		return second;
	}
	
	
}
