/*
 * ListView that tells a pull container whether it is scrolled fully to its top or bottom, allowing
 * pulls either way when it is empty.
 */
package com.welmenia.oilthankhd.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可以下拉刷新的listView
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // Child indexes count from the first visible item, so child 0 is item 0 here. A top at or
        // below 0 means it is not partly scrolled off.
        if (getCount() == 0) {
            // 没有item的时候也可以下拉刷新
            return true;
        } else if (getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() >= 0) {
            // 第一个item的顶部在listView顶部下方
            return true;
        } else {
            return false;
        }

    }

    @Override
    public boolean canPullUp() {
        // The last child's index is last minus first visible: first 3 and last 9 give child 6. A
        // bottom at or above the measured height means it is fully shown.
        if (getCount() == 0) {
            // 没有item的时候也可以上拉加载
            return true;
        } else if (getLastVisiblePosition() == (getCount() - 1)
                && getChildAt(getLastVisiblePosition()
                - getFirstVisiblePosition()) != null
                && getChildAt(getLastVisiblePosition()
                - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight()) {
            // 最后一个item的底部在listView底部上方
            return true;
        } else {
            return false;
        }
    }

}
