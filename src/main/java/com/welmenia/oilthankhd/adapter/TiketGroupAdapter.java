/*
 * Shows orders as groups, each with a date, status, a nested goods list drawn by
 * TiketChildAdapter, totals of pieces and points, and an action label. getCount returns 0 until
 * setOrders supplies data; setOrders sorts that list in place, newest first by the first good's
 * ORDER_DATE. The row position is stored as the id of the action label, group layout and goods
 * list, and the click handlers read it back and pass it to the OnItemClickListener, ignoring
 * orders whose status name is 抽奖. All header fields come from the first entry of
 * recordOrderInfoList, so each order needs at least one entry.
 */
package com.welmenia.oilthankhd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.TiketRecordOrderBean;
import com.welmenia.oilthankhd.fragment.callback.OnItemClickListener;
import com.frame.utils.ListViewHeightUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class TiketGroupAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private OnItemClickListener listener;
	/**
	 * When true the action label is hidden on every row.
	 */
	private boolean hideCheck;
	/**
	 * Holds only the most recently inflated totals view; each holder keeps its own references to
	 * the fields inside its own copy.
	 */
	View totalView;

	private ArrayList<TiketRecordOrderBean> orders;

	public TiketGroupAdapter(Context context, OnItemClickListener listener, boolean hideCheck) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		this.hideCheck = hideCheck;
	}

	/**
	 * A fresh TiketChildAdapter is created on each bind, and the height helper runs after
	 * setAdapter so it works from the current goods.
	 */
	private void bindGoods(TiketGroupViewHolder holder, int position) {
		TiketChildAdapter goodsAdapter = new TiketChildAdapter(context, orders.get(position).recordOrderInfoList);
		holder.goodsList.setAdapter(goodsAdapter);
		ListViewHeightUtil.setListViewHeight(holder.goodsList);
	}

	public void setOrders(ArrayList<TiketRecordOrderBean> orders) {
		// One formatter is shared by all comparisons within this single sort call.
		final SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Collections.sort(orders, new Comparator<Object>() {
			@Override
			public int compare(Object o1, Object o2) {
				TiketRecordOrderBean h1 = (TiketRecordOrderBean) o1;
				TiketRecordOrderBean h2 = (TiketRecordOrderBean) o2;
				// A parse failure leaves the failed date, and any date not yet parsed, at the
				// current time; if the first string fails, both stay at now and the two orders
				// compare equal.
				Date d1 = new Date();
				Date d2 = new Date();
				try {
					String dh1 = h1.recordOrderInfoList.get(0).ORDER_DATE;
					d1 = sdf.parse(dh1);
					String dh2 = h2.recordOrderInfoList.get(0).ORDER_DATE;
					d2 = sdf.parse(dh2);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Comparing d2 to d1 gives descending order: an order dated later returns a
				// negative result against an earlier one and is placed first.
				return new Double(d2.getTime()).compareTo(new Double(
						d1.getTime()));
			}
		});
		this.orders = orders;
	}

	@Override
	public int getCount() {
		if (orders != null && orders.size() > 0) {
			return orders.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns null before setOrders has been called instead of throwing.
		return orders != null ? orders.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TiketGroupViewHolder holder;
		View itemView;
		if (convertView == null) {
			itemView = inflater.inflate(R.layout.tiket_group_item, null);
			holder = new TiketGroupViewHolder();
			holder.dateView = (TextView) itemView.findViewById(R.id.order_date);
			holder.statusView = (TextView) itemView.findViewById(R.id.status_name);
			holder.goodsList = (ListView) itemView.findViewById(R.id.gooodslist);
			holder.groupLayout = (LinearLayout) itemView.findViewById(R.id.group_layout);
			// 给list和小条目设置不可点键
			holder.goodsList.setClickable(false);
			holder.goodsList.setPressed(false);
			holder.goodsList.setEnabled(false);
			holder.totalLayout = (LinearLayout) itemView.findViewById(R.id.total_data);
			// The totals view is inflated and added only when a new row is created; recycled rows
			// reuse theirs, so it is never added twice to the same layout.
			totalView = inflater.inflate(R.layout.tiket_child_total, null);
			holder.totalInfoView = (TextView) totalView.findViewById(R.id.total_info);
			holder.totalNumView = (TextView) totalView.findViewById(R.id.total_info_num);
			holder.checkView = (TextView) totalView.findViewById(R.id.total_check);
			holder.totalLayout.addView(totalView);
			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (TiketGroupViewHolder) itemView.getTag();
		}

		// Refreshed on every bind because views are recycled; the click handlers below recover the
		// tapped order from these ids.
		holder.checkView.setId(position);
		holder.goodsList.setId(position);
		holder.groupLayout.setId(position);

		holder.dateView.setText(orders.get(position).recordOrderInfoList.get(0).ORDER_DATE);
		String statusName = orders.get(position).recordOrderInfoList.get(0).STATUS_NAME;
		String statusCode = orders.get(position).recordOrderInfoList.get(0).STATUS_CODE;
		holder.statusView.setText(statusName);

		// TextUtils.equals accepts null, so a null status code falls through to the last branch:
		// "1" shows 查看券码, "3" shows 查看详情, anything else 查看物流.
		if(TextUtils.equals("1", statusCode)){//查看券码
			holder.checkView.setText("查看券码");
		}else if(TextUtils.equals("3", statusCode)){//查看详情
			holder.checkView.setText("查看详情");
		}else{//查看物流
			holder.checkView.setText("查看物流");
		}

		if(hideCheck){
			holder.checkView.setVisibility(View.GONE);
		}else{
			holder.checkView.setVisibility(View.VISIBLE);
		}

		// Runs after the hideCheck branch, so a 抽奖 order hides the action label even when
		// hideCheck is false.
		if ("抽奖".equals(statusName)) {
			holder.checkView.setVisibility(View.GONE);
		}

		int goodsCount = orders.get(position).recordOrderInfoList.size();

		// Empty strings count as 0. Example: goods with POINTS "100" and "" and QUANTITY "2" and
		// "1" give 100 points and 3 pieces; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		int totalPoints = 0;
		for (int i = 0; i < goodsCount; i++) {
			String points = orders.get(position).recordOrderInfoList.get(i).POINTS;
			if ("".equals(points)) {
				points = "0";
			}
			totalPoints += Integer.parseInt(points);
		}

		int totalpieces = 0;
		for (int i = 0; i < goodsCount; i++) {
			String quantity = orders.get(position).recordOrderInfoList.get(i).QUANTITY;
			if ("".equals(quantity)) {
				quantity = "0";
			}
			totalpieces += Integer.parseInt(quantity);
		}

		holder.totalInfoView.setText("共兑换" + totalpieces + "件" + "\t\t\t" + "共支付积分:");
		holder.totalNumView.setText(totalPoints + "");

		holder.checkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = orders.get(v.getId()).recordOrderInfoList.get(0).STATUS_NAME;
				if ("抽奖".equals(name)) {
					return;
				}
				// The listener receives the row position, which indexes the sorted orders list,
				// not an order object.
				listener.onItemClick(v.getId());
			}
		});
		holder.groupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = orders.get(v.getId()).recordOrderInfoList.get(0).STATUS_NAME;
				if ("抽奖".equals(name)) {
					return;
				}
				listener.onItemClick(v.getId());
			}
		});
		holder.goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				String name = orders.get(view.getId()).recordOrderInfoList.get(0).STATUS_NAME;
				if ("抽奖".equals(name)) {
					return;
				}
				listener.onItemClick(view.getId());
			}
		});
		bindGoods(holder, position);
		return itemView;
	}

	class TiketGroupViewHolder {
		TextView dateView;
		TextView statusView;
		ListView goodsList;
		LinearLayout totalLayout;
		TextView totalInfoView;
		TextView totalNumView;
		TextView checkView;
		LinearLayout groupLayout;

	}

	@Override
	public boolean isEnabled(int position) {
		// Every group row is disabled in the outer ListView, so taps reach only the click
		// listeners set on the group layout and the action label.
		return false;
	}
}
