/*
 * Makes a ViewPager loop by wrapping the given adapter with one extra page at each end: a copy of
 * the last page before the first, and a copy of the first after the last. When scrolling settles
 * on either extra page, the listener jumps without animation to the matching real page, so swiping
 * past an end appears to wrap around. The wrapper forwards data changes from the wrapped adapter,
 * and each page change listener is wrapped so this jump logic runs.
 */
package com.welmenia.oilthankhd.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.frame.utils.LogUtils;

public class CycleViewPager extends ViewPager {
	private CycleAdapter wrapperAdapter;

	public CycleViewPager(Context context) {
		super(context);
		// Installing a wrapper with no delegate makes the wrap-around work even if no listener is
		// ever set.
		setOnPageChangeListener(null);
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(null);
	}
	
	@Override
	public void setAdapter(PagerAdapter adapter) {
		wrapperAdapter = new CycleAdapter(adapter);
		super.setAdapter(wrapperAdapter);
		// Position 1 is the first real page; position 0 is the copy of the last.
		setCurrentItem(1);
	}	
	
	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		super.setOnPageChangeListener(new CyclePageChangeListener(listener));
	}

	private class CycleAdapter extends PagerAdapter {
		private PagerAdapter wrappedAdapter;

		public CycleAdapter(PagerAdapter adapter) {
			wrappedAdapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			wrappedAdapter.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			return wrappedAdapter.getCount() + 2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Maps wrapper positions to real ones: with 3 real pages, the 5 wrapper positions 0 to
			// 4 map to 2, 0, 1, 2 and 0.
			if (position == 0) {
				position = wrappedAdapter.getCount() - 1;
			} else if (position == wrappedAdapter.getCount() + 1) {
				position = 0;
			} else {
				position = position - 1;
			}

			return wrappedAdapter.instantiateItem(container, position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return wrappedAdapter.isViewFromObject(view, object);
		}
	}

	private class CyclePageChangeListener implements OnPageChangeListener {
		private OnPageChangeListener delegate;
		private int position;

		public CyclePageChangeListener(OnPageChangeListener listener) {
			this.delegate = listener;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegate != null) {
				delegate.onPageScrollStateChanged(state);
			}
			// With 3 real pages, settling on position 4 jumps to 1 and settling on 0 jumps to 3,
			// which shows the same content without a visible move.
			if (state == SCROLL_STATE_IDLE) {
				if (position == wrapperAdapter.getCount() - 1) {
					LogUtils.debug("", "==测试1=" + position);
					setCurrentItem(1, false);
				} else if (position == 0) {
					LogUtils.debug("", "==测试2=" + position);
					setCurrentItem(wrapperAdapter.getCount() - 2, false);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (delegate != null) {
				delegate.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			this.position = position;
			if (delegate != null) {
				delegate.onPageSelected(position);
			}
		}
	}
}
