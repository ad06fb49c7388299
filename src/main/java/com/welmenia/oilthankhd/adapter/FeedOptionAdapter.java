/*
 * Shows feedback reasons in a RecyclerView, colouring the one whose option_id equals the selected
 * ID red and the rest gray.
 */
package com.welmenia.oilthankhd.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.Option;

import java.util.ArrayList;

public class FeedOptionAdapter extends RecyclerView.Adapter {
    public Context context;
    private String selectedId;
    public ArrayList<Option> options;


    public FeedOptionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Unlike setOptions, this does not notify, so the highlight changes only after the caller
     * refreshes the list.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Replacing the list rebinds every row through notifyDataSetChanged.
     */
    public void setOptions(ArrayList<Option> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (options == null) {
            return 0;
        } else {
            return options.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Option option = options.get(position);
        ViewNomalHolder viewHolder = (ViewNomalHolder) holder;
        TextView reasonView = viewHolder.reasonView;
        Resources resources = context.getResources();
        // TextUtils.equals treats two nulls as equal, so with no selected ID, any option whose
        // option_id is null is highlighted. Both branches set a colour because recycled holders
        // keep the last one.
        if (TextUtils.equals(selectedId, option.option_id)){
            reasonView.setTextColor(resources.getColor(R.color.text_red_bg));
        }else{
            reasonView.setTextColor(resources.getColor(R.color.txt_gray));
        }
        viewHolder.reasonView.setText(option.option_reason);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the layout parameters on the item layout's root
        // are not applied.
        View view = View.inflate(context, R.layout.item_reason, null);
        RecyclerView.ViewHolder vh = null;
        vh = new ViewNomalHolder(view);
        return vh;
    }


    public class ViewNomalHolder extends RecyclerView.ViewHolder {

        private TextView reasonView;
        public ViewNomalHolder(View itemView) {
            super(itemView);
            reasonView = (TextView) itemView.findViewById(R.id.tv_reason);
        }
    }

}
