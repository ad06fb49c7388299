/*
 * Fills grid cells from parallel arrays of drawable and string resource ids, recycling inflated
 * home_grid_item views through a holder stored in the view tag. It matches GridViewAdapter step
 * for step, except that the icon is set as the ImageView background, which stretches to the view's
 * bounds, instead of as its image. setIcons must run before the grid is drawn; labels may be null
 * and otherwise must be at least as long as icons.
 */
package com.welmenia.oilthankhd.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.tools.BadgeView;

public class HomeGridViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int[] icons;

    private int[] labels;
    private boolean showLargeBadge=false;
    BadgeView badge;

    public HomeGridViewAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setIcons(int[] icons, int[] labels) {
        this.icons = icons;
        this.labels = labels;
    }

    public void setShowLargeBadge(boolean showLargeBadge) {
        this.showLargeBadge = showLargeBadge;
    }
    @Override
    public int getCount() {
        // A null array and an empty array both give zero cells.
        if(icons!=null&&icons.length>0){
            return icons.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        GridViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_grid_item, null);
            viewHolder = new GridViewHolder();
            viewHolder.label =  (TextView) convertView.findViewById(R.id.tv_item);
            viewHolder.icon= (ImageView) convertView.findViewById(R.id.img_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) convertView.getTag();
        }
        // Uses the background, not the image source, so any image source set on this view would be
        // drawn on top of it.
        viewHolder.icon.setBackgroundResource(icons[position]);
        if(icons[position]== R.drawable.my_notice){
            // Only the last badge created is kept in the badge field; each bind of the notice cell
            // replaces it.
            badge = new BadgeView(context,viewHolder.icon );
            if(showLargeBadge){
                badge.setWidth(20);
                badge.setHeight(20);
                badge.show();
            }else{
                badge.hide();
            }
        }
        if(labels==null){
            viewHolder.label.setVisibility(View.GONE);
        }else{
            viewHolder.label.setText(labels[position]);
        }

        return convertView;
    }

    private class GridViewHolder {
        ImageView icon;
        TextView label;
    }
}
