/*
 * Binds gift rows for a points shop, showing each gift's name, points, image and daily limit, plus
 * either an add icon or a redeem-now label. getView reuses inflated rows through
 * ConvertViewHolder. The add-to-cart area carries the row's gift as its tag and uses a listener
 * supplied by ShoppingsFragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.GiftBeanData;
import com.welmenia.oilthankhd.fragment.ShoppingsFragment;
import com.welmenia.oilthankhd.tools.ImageLoader;

import java.util.ArrayList;

public class ConvertAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GiftBeanData> gifts;

	public void setGifts(ArrayList<GiftBeanData> gifts) {
		this.gifts = gifts;
	}

	public ConvertAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null or empty gift list gives zero rows, so the adapter may be attached before setGifts is
	 * called.
	 */
	@Override
	public int getCount() {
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
		ConvertViewHolder holder = null;
		if (view == null) {
			holder = new ConvertViewHolder();
			view = inflater.inflate(R.layout.convert_item, null);
			holder.nameView = (TextView) view.findViewById(R.id.txt_name);
			holder.giftImage = (ImageView) view.findViewById(R.id.img_gift);
			holder.addOrRechargeIcon = (ImageView) view.findViewById(R.id.iv_add_or_recharge);
			holder.balanceView = (TextView) view.findViewById(R.id.txt_balnce);
			holder.newPointView = (TextView) view.findViewById(R.id.tv_new_point);
			holder.originalBalanceView = (TextView) view.findViewById(R.id.txt_original_balnce);
			holder.bigView = (TextView) view.findViewById(R.id.txt_big);
			holder.rechargeView = (TextView) view.findViewById(R.id.tv_recharge);
			holder.lotteryLayout = (RelativeLayout) view.findViewById(R.id.linear_lottery);
			holder.addCartLayout = (RelativeLayout) view.findViewById(R.id.rel_addshopcar);
			view.setTag(holder);
		} else {
			holder = (ConvertViewHolder) view.getTag();
		}
		// Both discountrate and goodpoints must hold numeric text, since Float.parseFloat throws
		// NumberFormatException otherwise.
		Float rate = Float.parseFloat((gifts.get(i).discountrate));
		Float points = Float.parseFloat(gifts.get(i).goodpoints);

		holder.balanceView.setText(gifts.get(i).goodpoints);
		holder.nameView.setText(gifts.get(i).goodname);
		// A rate of exactly "1" means no discount and hides the struck-through original value.
		// Otherwise the original is goodpoints divided by the rate, truncated: 25 points at rate
		// 0.25 shows "积分：100".
		if (TextUtils.equals("1",gifts.get(i).discountrate)) {
			holder.originalBalanceView.setVisibility(View.INVISIBLE);
			holder.newPointView.setText("积分：");
		}else {
			holder.originalBalanceView.setVisibility(View.VISIBLE);
			holder.originalBalanceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.newPointView.setText("现积分：");
			holder.originalBalanceView.setText("积分：" + (int)(points/rate));
		}
		// With no daily limit the text is cleared; with one, the lottery area is made visible and
		// the limit is shown.
		if (TextUtils.isEmpty(gifts.get(i).limitperdaycounts)) {
			holder.bigView.setText("");
		} else {
			holder.lotteryLayout.setVisibility(View.VISIBLE);
			holder.bigView.setText(gifts.get(i).limitperdaycounts);
		}

		// Storing the gift as the tag lets the shared click listener tell which row's gift was
		// tapped.
		holder.addCartLayout.setTag(gifts.get(i));
		holder.addCartLayout.setOnClickListener(ShoppingsFragment.addContent());
		if (context != null) {
			ImageLoader.getInstance().loadWithError(context, gifts.get(i).goodimgurl, holder.giftImage, R.drawable.rr_side);
		}
		// A buyFlag of "2" or "3" shows the redeem label instead of the cart icon; any other
		// value, including null, shows the icon.
		if(TextUtils.equals("2",gifts.get(i).buyFlag) || TextUtils.equals("3", gifts.get(i).buyFlag)){
			holder.rechargeView.setVisibility(View.VISIBLE);
			holder.addOrRechargeIcon.setVisibility(View.GONE);
		}else{
			holder.rechargeView.setVisibility(View.GONE);
			holder.addOrRechargeIcon.setVisibility(View.VISIBLE);
		}
		return view;
	}

	class ConvertViewHolder {
		public TextView nameView;//商品名称
		public TextView bigView;//限购数量
		public TextView balanceView;//积分
		public TextView originalBalanceView;//原积分
		public TextView newPointView;//积分点数
		public RelativeLayout lotteryLayout;// 抽奖布局
		public RelativeLayout addCartLayout;// 加入购物车布局
		public ImageView giftImage;//商品图片
		public ImageView addOrRechargeIcon;// 加入购物车或立即兑换
		public TextView rechargeView;//立即兑换，与加入购物车互斥
	}
}
