/*
 * Fills a nested list with the goods of one order, showing name, points, quantity and an image per
 * row. Rows whose STATUS_NAME is 抽奖 show a fixed local icon; all others load SMALL_IMG through the
 * shared ImageLoader, with rr_side shown when loading fails.
 */
package com.welmenia.oilthankhd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.TiketRecordOrderInfoBean;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.ImageLoader;

import java.util.ArrayList;

public class TiketChildAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<TiketRecordOrderInfoBean> goods;

	public TiketChildAdapter(Context context, ArrayList<TiketRecordOrderInfoBean> goods) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.goods = goods;
	}

	@Override
	public int getCount() {
		if (goods != null && goods.size() > 0) {
			return goods.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TiketChildViewHolder holder;
		View itemView;
		if (convertView == null) {
			itemView = inflater.inflate(R.layout.tiket_child_item, null);
			holder = new TiketChildViewHolder();
			holder.imageView = (ImageView) itemView.findViewById(R.id.small_img);
			holder.nameView = (TextView) itemView.findViewById(R.id.good_name);
			holder.pointsView = (TextView) itemView.findViewById(R.id.points);
			holder.quantityView = (TextView) itemView.findViewById(R.id.quantity);
			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (TiketChildViewHolder) convertView.getTag();
		}
		holder.nameView.setText(goods.get(position).GOOD_NAME);
		String goodPoints = goods.get(position).POINTS;
		holder.pointsView.setText(goodPoints);
		String goodQuantity = goods.get(position).QUANTITY;
		// A quantity of "2" displays as "X2"; a null quantity would show as "Xnull" through string
		// concatenation.
		holder.quantityView.setText("X"+ goodQuantity);

		// Both branches set the image on every bind, so a recycled row never keeps the other
		// branch's picture.
		if("抽奖".equals(goods.get(position).STATUS_NAME)){
			holder.imageView.setImageResource(R.drawable.lotter_icon);
		}else{
			ImageLoader.getInstance().loadWithError(MyApplication.getContext(), goods.get(position).SMALL_IMG, holder.imageView, R.drawable.rr_side);
		}

		return itemView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position makes the ListView treat each row as non-clickable
		// and non-selectable.
		return false;
	}

	class TiketChildViewHolder {
		ImageView imageView;
		TextView nameView;
		TextView pointsView;
		TextView quantityView;
	}
}
