/*
 * Renders a timeline of logistics entries, one row per entry in list order. The first row gets
 * blue text and a van icon and hides its upper connector line; the last row shows the second
 * bottom line instead of the first, closing the timeline. Rows are recycled through a tag-stored
 * holder, and every styled property is set on each bind so a recycled row never keeps another
 * position's look.
 */
package com.welmenia.oilthankhd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.LogisticsListBean;

import java.util.ArrayList;

/**
 * 物流adapter
 */
public class LogisticsAdapter extends BaseAdapter {

	private ArrayList<LogisticsListBean.Logistics> logistics ;

	private Context context;
	private LayoutInflater inflater;

	public LogisticsAdapter(Context context, ArrayList<LogisticsListBean.Logistics> logistics) {
		this.logistics = logistics;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (logistics != null && logistics.size() > 0) {
			return logistics.size() ;
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return logistics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogisticsViewHolder holder ;
		View itemView ;
		if (convertView == null) {
			holder = new LogisticsViewHolder() ;
			itemView = inflater.inflate(R.layout.logisticsitem, null) ;
			holder.cityView = (TextView) itemView.findViewById(R.id.txt_rcity);
			holder.timeView = (TextView) itemView.findViewById(R.id.txt_rtime);
			holder.iconView = (ImageView) itemView.findViewById(R.id.image);
			holder.firstLineView = itemView.findViewById(R.id.first_line);
			holder.bottomLineOneView = itemView.findViewById(R.id.bottom_line_one);
			holder.bottomLineSecondView = itemView.findViewById(R.id.bottom_line_second);
			itemView.setTag(holder) ;
		} else {
			itemView = convertView ;
			holder = (LogisticsViewHolder) convertView.getTag() ;
		}

		LogisticsListBean.Logistics logisticsInfo =logistics.get(position) ;

		// City alone when the description is null or only whitespace; otherwise city and
		// description joined by a hyphen, so rcity "A" with rdesc "B" shows "A-B".
		if(logisticsInfo.rdesc == null || "".equals(logisticsInfo.rdesc.trim())){
			holder.cityView.setText(logisticsInfo.rcity) ;
		} else {
			holder.cityView.setText(logisticsInfo.rcity+"-"+logisticsInfo.rdesc) ;
		}
		holder.timeView.setText(logisticsInfo.rtime) ;
		// Colors, icon and top line are set in both branches because a recycled view may have been
		// the first row before.
		if(position == 0){
			holder.cityView.setTextColor(Color.parseColor("#1352e2"));
			holder.iconView.setBackgroundResource(R.drawable.delivery_van);
			holder.firstLineView.setVisibility(View.INVISIBLE);
		}else {
			holder.cityView.setTextColor(Color.parseColor("#424242"));
			holder.iconView.setBackgroundResource(R.drawable.black_round);
			holder.firstLineView.setVisibility(View.VISIBLE);
		}
		// position+1 equal to size marks the last row; with a single entry the row is both first
		// and last, so it hides the top line and shows the second bottom line.
		if(logistics.size() == (position+1)){
			holder.bottomLineOneView.setVisibility(View.GONE);
			holder.bottomLineSecondView.setVisibility(View.VISIBLE);
		}else{
			holder.bottomLineOneView.setVisibility(View.VISIBLE);
			holder.bottomLineSecondView.setVisibility(View.GONE);
		}

		return itemView;
	}

	class LogisticsViewHolder {
		public TextView cityView ;
		public TextView timeView ;
		public ImageView iconView ;
		public View firstLineView ;
		public View bottomLineOneView ;
		public View bottomLineSecondView ;
	}
}
