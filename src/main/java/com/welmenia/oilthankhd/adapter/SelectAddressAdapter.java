/*
 * A RecyclerView adapter for a list of StatisticsInfo addresses in which some rows are drawn as
 * selected. When selectedOrderId is null or empty, only the first row counts as selected;
 * otherwise every row whose orderId equals it is selected. Rows whose mark equals a fixed literal
 * label show a combined province, city, district and address line, drawable backgrounds and the
 * default badge. All other rows show only the address, on color backgrounds.
 */
package com.welmenia.oilthankhd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.StatisticsInfo;

import java.util.ArrayList;

public class SelectAddressAdapter extends RecyclerView.Adapter{


    public ArrayList<StatisticsInfo> infos;

    public Context context;

    /**
     * This is scratch state reused by each bind; onBindViewHolder recomputes it for the current
     * row before using it.
     */
    private boolean selected;

    private String selectedOrderId;

    public SelectAddressAdapter(Context context) {
        this.context = context;
    }

    /**
     * This does not refresh the list, so set the id before setInfos, or notify the adapter
     * afterwards.
     */
    public void setSelectedOrderId(String selectedOrderId) {
        this.selectedOrderId = selectedOrderId;
    }

    /**
     * Stores the list by reference and redraws every row.
     */
    public void setInfos(ArrayList<StatisticsInfo> infos) {
        this.infos = infos;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final StatisticsInfo info = infos.get(position);
        ViewNomalHolder mHolder = (ViewNomalHolder) holder;
        // TextUtils.isEmpty is true for both null and "", so either value falls back to selecting
        // row 0.
        if (TextUtils.isEmpty(selectedOrderId)) {
            if (position == 0) {
                selected = true;
            } else {
                selected = false;
            }

        } else {
            // TextUtils.equals accepts nulls, and several rows are drawn as selected if they share
            // the same orderId.
            if (TextUtils.equals(selectedOrderId, info.orderId)) {
                selected = true;
            } else {
                selected = false;
            }

        }

        mHolder.selectIcon.setImageResource(selected ? R.drawable.icon_selected : R.drawable.icon_unselected);
        if (TextUtils.equals(info.mark,"账户地址")){
            // The address parts are joined with no separator between them.
            String address = info.provinceName +info.city +info.district+ info.address;
            mHolder.postalCodeView.setText(info.postalCode);
            mHolder.addressView.setText(address);
            // This branch uses drawable backgrounds, while the other branch uses color resources;
            // both branches set the background, the badge visibility and both texts, because
            // holders are reused across rows.
            mHolder.itemLayout.setBackgroundResource(selected ? R.drawable.select_bg : R.drawable.bg);
            mHolder.defaultView.setVisibility(View.VISIBLE);
        } else {
            mHolder.itemLayout.setBackgroundResource(selected ? R.color.select_bg : R.color.page_bg);
            mHolder.defaultView.setVisibility(View.GONE);
            mHolder.postalCodeView.setText(info.postalCode);
            mHolder.addressView.setText(info.address);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row comes from the same layout, so viewType is ignored.
        View itemView = View.inflate(context, R.layout.item_address, null);
        return new ViewNomalHolder(itemView);
    }


    /**
     * Looks up the row's views once at creation, so binding only sets their content.
     */
    public class ViewNomalHolder extends RecyclerView.ViewHolder {
        private ImageView selectIcon;
        private TextView postalCodeView;
        private TextView addressView;
        private RelativeLayout itemLayout;
        private TextView defaultView;

        public ViewNomalHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout)itemView.findViewById(R.id.rl_parent);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            postalCodeView = (TextView)itemView.findViewById(R.id.tv_post);
            addressView = (TextView)itemView.findViewById(R.id.tv_address);
            defaultView = (TextView)itemView.findViewById(R.id.tv_default);
        }
    }
}
