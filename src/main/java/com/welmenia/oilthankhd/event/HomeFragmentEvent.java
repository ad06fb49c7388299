/*
 * Carries a reference to a HomeNewFragment so a receiver can reach that fragment directly.
 */
package com.welmenia.oilthankhd.event;

import com.welmenia.oilthankhd.fragment.HomeNewFragment;

public class HomeFragmentEvent extends BaseEvent{
	public HomeNewFragment homeFragment;
	
	public HomeFragmentEvent(HomeNewFragment homeFragment) {
		this.homeFragment = homeFragment;
	}
}
