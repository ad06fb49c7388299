/*
 * Callback pair: one toggles badge visibility with a count, one sets the count.
 */
package com.welmenia.oilthankhd.fragment.callback;

/**
 * 回调接口更新标注信息
 */
public
interface CartBadgeListener {
    void updateBadge(boolean visible,int count);
    void setBadgeCount(int count);
}
