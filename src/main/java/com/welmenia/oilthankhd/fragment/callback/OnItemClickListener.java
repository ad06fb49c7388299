/*
 * Callback that reports a click as a single int fragment value.
 */
package com.welmenia.oilthankhd.fragment.callback;

public interface OnItemClickListener {
    public void onItemClick(int fragment);
}
