/*
 * Backs a RecyclerView whose rows are single icons inflated from the icon_item layout, one per
 * entry of a plate list. The row count follows the list and is zero while the list is null;
 * binding only casts the holder.
 */
package com.welmenia.oilthankhd.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.home.PlateBean;

import java.util.ArrayList;

public class HomePlateAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<PlateBean> plates;

    public HomePlateAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        if (plates == null) {
            return 0;
        } else {
            return plates.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlateViewHolder plateViewHolder = (PlateViewHolder) holder;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout parameters of the item layout are not
        // applied.
        View view = View.inflate(context, R.layout.icon_item, null);
        PlateViewHolder plateViewHolder = new PlateViewHolder(view);
        return plateViewHolder;
    }


    public class PlateViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public PlateViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon_function);
        }
    }
}
