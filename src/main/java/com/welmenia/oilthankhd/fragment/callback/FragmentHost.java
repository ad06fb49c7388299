/*
 * Host callback that takes a fragment transaction and an int fragment value.
 */
package com.welmenia.oilthankhd.fragment.callback;

import android.support.v4.app.FragmentTransaction;

public interface FragmentHost {
    void showFragment(FragmentTransaction mFT , int fragment);

}
