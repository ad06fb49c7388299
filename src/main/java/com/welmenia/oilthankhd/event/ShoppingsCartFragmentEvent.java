/*
 * Passes a ShoppingsCartFragment reference to receivers. Holding it keeps the fragment reachable
 * for as long as the event object is kept.
 */
package com.welmenia.oilthankhd.event;

import com.welmenia.oilthankhd.fragment.ShoppingsCartFragment;

public class ShoppingsCartFragmentEvent extends BaseEvent{
	public ShoppingsCartFragment shoppingsCartFragment;
	
	public ShoppingsCartFragmentEvent(ShoppingsCartFragment shoppingsCartFragment) {
		this.shoppingsCartFragment = shoppingsCartFragment;
	}
}
