/*
 * Callback with one no-argument method that signals completion.
 */
package com.welmenia.oilthankhd.listener;

public interface CompleteListener {
	
	public abstract void onComplete();

}
