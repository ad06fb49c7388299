/*
 * Callback signalling that an animation has finished, with no arguments.
 */
package com.welmenia.oilthankhd.fragment.callback;

public interface AnimationListener {
    public void onAnimationEnd();
}
