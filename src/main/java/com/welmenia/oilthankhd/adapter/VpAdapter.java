/*
 * Pages through a fixed list of ImageViews in a ViewPager. Each view is added to the container
 * when its page is created and removed when the page is destroyed. The ImageView itself serves as
 * the page key, which isViewFromObject checks by identity.
 */
package com.welmenia.oilthankhd.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class VpAdapter extends PagerAdapter {
    private ArrayList<ImageView> images;

    public VpAdapter(ArrayList<ImageView> imgs) {
        this.images = imgs;
    }

    @Override
    public int getCount() {

        // Returns 0 when the list is null or empty.
        return images != null && images.size() > 0 ? images.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView(images.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A view can have only one parent, so addView throws IllegalStateException if this
        // ImageView is still attached elsewhere.
        container.addView(images.get(position));
        return images.get(position);
    }
}
