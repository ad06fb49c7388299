/*
 * Carries a reference to a MineNewFragment so a receiver can act on that fragment directly.
 */
package com.welmenia.oilthankhd.event;

import com.welmenia.oilthankhd.fragment.MineNewFragment;

public class MineFragmentEvent extends BaseEvent{
	public MineNewFragment mineFragment;
	
	public MineFragmentEvent(MineNewFragment mineFragment) {
		this.mineFragment = mineFragment;
	}
}
