/*
 * Passes a ShoppingsFragment reference inside a BaseEvent so receivers can call methods on that
 * fragment.
 */
package com.welmenia.oilthankhd.event;

import com.welmenia.oilthankhd.fragment.ShoppingsFragment;

public class ShoppingsFragmentEvent extends BaseEvent{
	public ShoppingsFragment shoppingsFragment;
		
	public ShoppingsFragmentEvent(ShoppingsFragment shoppingsFragment) {
		this.shoppingsFragment = shoppingsFragment;
	}
}
