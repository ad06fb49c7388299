/*
 * Adds horizontal gaps around grid cells: first and last column cells get the edge space on their
 * outer side, and each inner side gets half the inner space. The span count is read from a grid or
 * staggered grid layout manager on each call and kept in a field.
 */
package com.welmenia.oilthankhd.adapter.home;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class SapcesItemDecoration extends RecyclerView.ItemDecoration {


    private int edgeSpace;
    private int innerSpace;
    private int spanCount;

    public SapcesItemDecoration() {
    }

    public SapcesItemDecoration(int edgeSpace, int innerSpace) {
        this.edgeSpace = edgeSpace;
        this.innerSpace = innerSpace;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getChildCount();
        if (itemCount <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // With a layout manager of another kind the field keeps its last value, which starts at 0
        // and makes the method return without offsets.
        if (spanCount <= 0) {
            return;
        }


        // Outer columns get the edge space on their outer side, half the inner space elsewhere
        if (position % spanCount == 0) {
            outRect.left = edgeSpace;
            outRect.right = innerSpace / 2;
        } else if (position % spanCount == spanCount - 1) {
            outRect.left = innerSpace / 2;
            outRect.right = edgeSpace;
        } else {
            outRect.left = innerSpace / 2;
            outRect.right = innerSpace / 2;
        }
    }


}
