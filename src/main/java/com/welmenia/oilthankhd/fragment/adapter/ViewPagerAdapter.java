/*
 * Pages through a prebuilt list of views set with setViews: a page is shown by adding that same
 * view to the container and returning it as the page key, and destroyItem removes it again.
 */
package com.welmenia.oilthankhd.fragment.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<View> views;

	public ViewPagerAdapter(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public void setViews(List<View> views) {
		this.views = views;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		if(views!=null&&views.size()>0){
			return views.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view must have no parent at this point, since addView refuses a child that already
		// has one.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
