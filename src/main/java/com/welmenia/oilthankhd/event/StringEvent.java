/*
 * Carries one string value, set in the constructor and public for direct reads.
 */
package com.welmenia.oilthankhd.event;

public class StringEvent extends BaseEvent {
	public StringEvent(String value) {
		this.value = value;
	}

	public String value;
}
