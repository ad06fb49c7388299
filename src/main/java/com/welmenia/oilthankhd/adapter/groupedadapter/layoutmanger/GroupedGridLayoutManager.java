/*
 * Lays out a grouped list in a grid where group headers and footers take a whole row and only
 * child items share rows. Each constructor stores the adapter and then installs a span lookup that
 * asks the adapter for each position's type and group. Child sizes come from getChildSpanSize,
 * which a subclass may override. Calls to setSpanSizeLookup are ignored, so the installed lookup
 * stays in effect.
 */
package com.welmenia.oilthankhd.adapter.groupedadapter.layoutmanger;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.adapter.groupedadapter.adapter.GroupedRecyclerViewAdapter;

public class GroupedGridLayoutManager extends GridLayoutManager {

    private GroupedRecyclerViewAdapter adapter;

    public GroupedGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount, orientation, reverseLayout);
        this.adapter = adapter;
        initSpanSizeLookup();
    }

    public GroupedGridLayoutManager(Context context, int spanCount, GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        this.adapter = adapter;
        initSpanSizeLookup();
    }

    public GroupedGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, GroupedRecyclerViewAdapter adapter) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.adapter = adapter;
        initSpanSizeLookup();
    }

    private void initSpanSizeLookup() {
        // Calls the superclass directly, because this class's own setSpanSizeLookup override does
        // nothing.
        super.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                int spanCount = getSpanCount();
                // Only child items get a custom span size; headers and footers span the full row
                if (null != adapter && adapter.getPositionType(position) == R.integer.type_child) {
                    int groupPosition = adapter.getGroupPositionForPosition(position);
                    // The child index inside its group is found from the group index and the flat
                    // adapter position.
                    int childPosition = adapter.getChildPositionForPosition(groupPosition, position);

                    return getChildSpanSize(groupPosition, childPosition);
                }
                return spanCount;
            }
        });
    }

    /**
     * The default of 1 gives each child one column, so with a span count of 4 four children share
     * a row.
     */
    public int getChildSpanSize(int groupPosition, int childPosition) {
        return 1;
    }

    /**
     * 请使用{@link #getChildSpanSize(int, int)} 代替
     * @param spanSizeLookup
     */
    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {

    }
}
