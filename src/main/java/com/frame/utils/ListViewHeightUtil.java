/*
 * Sets a ListView's height to the sum of its item heights plus the dividers between them.
 */
package com.frame.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 简述：测量ListView高度根据子项<br>
 * 详述：测量ListView高度根据子项<br>
 */
public class ListViewHeightUtil {

	/**
	 * 功能：根据所有子项的高度与分隔线设置列表高度<br>
	 * <p>
	 * @param listView
	 */
    public static void setListViewHeight(ListView listView) {
    	ListAdapter listViewAdapter = listView.getAdapter();
	    if (listViewAdapter == null) {
	        return;
	    }
    	int totalHeight = 0;
		for (int i = 0; i < listViewAdapter.getCount(); i++) {
			View listItemView = listViewAdapter.getView(i, null, listView);
			// measure(0, 0) passes an unspecified spec, so each item takes its own preferred
			// height.
			listItemView.measure(0, 0);
			totalHeight += listItemView.getMeasuredHeight();
		}
		
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, one fewer than the count: three 50px items with 2px
		// dividers give 150 + 2 * 2 = 154.
		params.height = totalHeight + (listView.getDividerHeight() * (listViewAdapter.getCount() - 1));
		listView.setLayoutParams(params);
    }
}
