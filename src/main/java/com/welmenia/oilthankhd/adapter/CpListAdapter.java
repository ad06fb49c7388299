/*
 * Shows at most the first three entries of a list, each as a row with a name and a description in
 * a RecyclerView.
 */
package com.welmenia.oilthankhd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.CpDataBean;

import java.util.List;

public class CpListAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<CpDataBean> cpList;

    public CpListAdapter(Context context){
        this.context = context;
    }

    /**
     * Does not notify the RecyclerView, so callers must trigger a refresh after replacing the
     * list.
     */
    public void setCpList(List<CpDataBean> list){
        this.cpList = list;
    }

    @Override
    public int getItemCount() {
        // Caps the row count: a list of five entries gives 3 rows, a list of two gives 2, and a
        // null list gives none.
        if(cpList == null){
            return 0;
        }else{
            if(cpList.size()>3){
                return 3;
            }else{
                return cpList.size();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        //设置名称和描述
        CpDataBean dataBean = cpList.get(position);

        String cpName = dataBean.getCpns_name();
        String desc = dataBean.getDesc();
        viewHolder.nameView.setText(cpName);
        viewHolder.descView.setText(desc);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the layout parameters on the item layout's root
        // are not applied.
        View view = View.inflate(context, R.layout.layout_cp_list_item,null);
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder{
        public TextView nameView;
        public TextView descView;

        public ItemViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_cp_name);
            descView = view.findViewById(R.id.tv_cp_desc);
        }
    }

}
