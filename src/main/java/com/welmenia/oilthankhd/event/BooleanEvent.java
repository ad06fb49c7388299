/*
 * Carries one boolean flag. Unlike the other events here, it does not extend BaseEvent.
 */
package com.welmenia.oilthankhd.event;

	public class BooleanEvent{
		public boolean flag;
		public BooleanEvent(boolean flag) {
			this.flag = flag;
		}
	}
