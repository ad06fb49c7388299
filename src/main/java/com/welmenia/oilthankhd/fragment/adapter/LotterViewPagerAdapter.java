/*
 * Pages through images, but the images list only decides the page count: each page is a new
 * ImageView that ImageLoader fills from the PIC_URL of the bean at the same position. beans
 * therefore needs at least as many entries as images.
 */
package com.welmenia.oilthankhd.fragment.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmenia.oilthankhd.bean.MessFavBean;
import com.welmenia.oilthankhd.tools.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LotterViewPagerAdapter extends PagerAdapter {

    private ArrayList<MessFavBean> beans;
    private Context context;
    private List<ImageView> images;
    public LotterViewPagerAdapter(Context context, List<ImageView> list, ArrayList<MessFavBean> _beans){
        this.images = list;
        this.beans = _beans;
        this.context = context;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the ImageView that instantiateItem returned for this page.
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        if(images!=null&&images.size()>0){
            return images.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView img = new ImageView(context);
        container.addView(img);
        ImageLoader.getInstance().loadBitmapDefault(context,beans.get(position).PIC_URL, img);
        return img;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Page keys are the views themselves, so identity decides the match.
        return arg0 == arg1;
    }
}
