/*
 * A LinearLayout whose horizontal scroll follows a Scroller: each computeScroll moves the content
 * to the scroller's current x and posts another redraw until the scroll finishes.
 */
package com.welmenia.oilthankhd.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollableIndicator extends LinearLayout {
    private Scroller scroller;

    public ScrollableIndicator (Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
