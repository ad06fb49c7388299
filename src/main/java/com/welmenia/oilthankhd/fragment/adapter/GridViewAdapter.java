/*
 * Turns two parallel resource-id arrays into grid cells: icons gives the drawable for each cell
 * and labels the string, both indexed by position. Cells are inflated from home_grid_item once and
 * then recycled, with a holder kept in the view tag so the child lookups run only once per cell.
 * setIcons sets the cell count; labels may be null, which hides the label of each cell bound while
 * it is null, but otherwise it needs at least as many entries as icons.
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

public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private int[] icons;

    private int[] labels;
	/**
	 * Read on every bind, so a change shows only after the grid rebinds its cells.
	 */
	private boolean showLargeBadge=false;
	BadgeView badge;

	public GridViewAdapter(Context context){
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
		// The grid stays empty until icons is set.
		return icons == null ? 0 : icons.length;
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
		viewHolder.icon.setImageResource(icons[position]);
        // Matched by resource id, so only a cell showing the notice drawable gets a badge; the
        // badge is created anew on each bind and sized 20 by 20 when shown.
        if(icons[position]== R.drawable.my_notice){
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
