/*
 * Binds gifts to grid cells showing name, current and original points, daily limit and image,
 * reusing inflated cells through GridViewHolder. A discount rate other than exactly "1" adds a
 * struck-through original points value computed from the current points and the rate.
 */
package com.welmenia.oilthankhd.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.GiftBeanData;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.ImageLoader;
import com.welmenia.oilthankhd.tools.ViewUtils;
import com.frame.loader.ImageUpdater;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	private Context context;
	private ImageUpdater imageLoader;
	private LayoutInflater inflater;
	private ArrayList<GiftBeanData> gifts;

	public void setGifts(ArrayList<GiftBeanData> gifts) {
		this.gifts = gifts;
	}

	public GridAdapter(Context context) {
		this.context = context;
		imageLoader = ImageUpdater.getInstance();
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// Null or empty lists give zero cells, so the grid may be shown before setGifts is called.
		if (gifts == null || gifts.size() <= 0) {
			return 0;
		} else {
			return gifts.size();
		}
	}

	@Override
	public Object getItem(int i) {
		if (gifts == null) {
			return null;
		} else {
			return gifts.get(i);
		}
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		GridViewHolder holder;
		if (view == null) {
			holder = new GridViewHolder();
			view = inflater.inflate(R.layout.gift_gird, null);
			holder.nameView = (TextView) view.findViewById(R.id.txt_name);
			holder.giftImage = (ImageView) view.findViewById(R.id.img_gift);
			holder.balanceView = (TextView) view.findViewById(R.id.txt_balnce);
			holder.newPointView = (TextView) view.findViewById(R.id.tv_new_point);
			holder.originalBalanceView = (TextView) view.findViewById(R.id.txt_original_balnce);
			holder.bigView = (TextView) view.findViewById(R.id.txt_big);
			holder.gridLayout = (LinearLayout) view.findViewById(R.id.linear_grid);
			// Setting the background alpha when the cell is inflated is enough, since recycled
			// cells keep it.
			ViewUtils.setBackgroundAlpha(holder.gridLayout, 60);
			view.setTag(holder);
		} else {
			holder = (GridViewHolder) view.getTag();
		}
		if (gifts != null) {
			// Guards against a position beyond the current list; such a cell is returned showing
			// whatever a recycled cell last showed.
			if(i<gifts.size()){
				// Both fields must be numeric text or Float.parseFloat throws. Example: goodpoints
				// "25" at discountrate "0.25" shows an original of "积分：100". A rate of "1.0"
				// differs from "1" as text, so it still shows the struck value.
				Float rate = Float.parseFloat((gifts.get(i).discountrate));
				Float points = Float.parseFloat(gifts.get(i).goodpoints);

				holder.balanceView.setText(gifts.get(i).goodpoints);
				holder.nameView.setText(gifts.get(i).goodname);
				if (TextUtils.equals("1",gifts.get(i).discountrate)) {
					holder.originalBalanceView.setVisibility(View.INVISIBLE);
					holder.newPointView.setText("积分：");
				}else {
					holder.originalBalanceView.setVisibility(View.VISIBLE);
					holder.newPointView.setText("现积分：");
					holder.originalBalanceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					holder.originalBalanceView.setText("积分：" + (int)(points/rate));
				}
				// The limit text is set even when it is empty, which clears a recycled cell's old
				// value.
				holder.bigView.setText(gifts.get(i).limitperdaycounts);
				// Images load with the application context rather than the adapter's context.
				ImageLoader.getInstance().loadWithError(MyApplication.getAppContext(), gifts.get(i).goodimgurl , holder.giftImage, R.drawable.rr_side);

			}
		}
		return view;
	}

	final class GridViewHolder {
		public TextView nameView;//商品名称
		public TextView bigView;//限购数量
		public TextView balanceView;//积分
		public TextView originalBalanceView;//原积分
		public TextView newPointView;//积分点数
		public ImageView giftImage;//商品图片
		private LinearLayout gridLayout;
	}

}
