/*
 * Keeps the bottom of a scrolling view reachable under a collapsing AppBarLayout. The base
 * behavior pushes the child down by the bar's visible height, and this adds the same height as
 * bottom padding, re-laying out the child when it changes.
 */
package com.welmenia.oilthankhd.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {

    private AppBarLayout appBar;

    public FixScrollingFooterBehavior() {
    }

    public FixScrollingFooterBehavior(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * Visible bar height: with range 200 this is 200 when expanded (top 0), 150 at top -50, and 0
     * when collapsed.
     */
    private int getAppBarOffset(AppBarLayout appBar) {
        return appBar.getTotalScrollRange() + appBar.getTop();
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (appBar == null) {
            appBar = (AppBarLayout) dependency;
        }
        boolean changed = super.onDependentViewChanged(parent, child, dependency);

        int appBarOffset = getAppBarOffset(appBar);
        // Padding is reset only when the value differs, sparing needless layout passes.
        boolean dirty = appBarOffset != child.getPaddingBottom();
        if (dirty) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), appBarOffset);
            child.requestLayout();
        }
        dirty |= changed;
        return dirty;
    }
}
