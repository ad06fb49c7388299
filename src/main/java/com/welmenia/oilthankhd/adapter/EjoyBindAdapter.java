/*
 * Lists binding entries in a RecyclerView, showing each name with either a masked phone number and
 * an unbind label, or an empty phone and an unbound label, chosen by the entry's flag.
 */
package com.welmenia.oilthankhd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.EjoyBindBean;

import java.util.List;

public class EjoyBindAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<EjoyBindBean.DataBean> bindings;

    public EjoyBindAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the RecyclerView; callers refresh it after setting the list.
     */
    public void setBindings(List<EjoyBindBean.DataBean> bindings) {
        this.bindings = bindings;
    }

    @Override
    public int getItemCount() {
        if (bindings == null) {
            return 0;
        } else {
            return bindings.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemViewHolder.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        //设置名称和手机号
        EjoyBindBean.DataBean dataBean = bindings.get(position);

        String flag = dataBean.getFlag();//0解绑、1未绑
        String name = dataBean.getName();
        String phoneNumber = dataBean.getPhone();
        viewHolder.nameView.setText(name);

        // Flags other than "0" and "1" set neither the label nor the phone, leaving whatever the
        // held views already show.
        if (TextUtils.equals("0", flag)) {
            viewHolder.descView.setText("解除绑定");

            // Masks the middle four digits of an 11-digit run, so "12345678901" becomes
            // "123****8901"; text with no such run is shown unchanged. The phone must be non-null
            // here because replaceAll is called on it.
            phoneNumber = phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            viewHolder.phoneView.setText(phoneNumber);
        } else if (TextUtils.equals("1", flag)) {
            viewHolder.descView.setText("未绑定");

            viewHolder.phoneView.setText("");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.layout_bind_list_item, null);
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView phoneView;
        public TextView descView;

        public ItemViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            phoneView = view.findViewById(R.id.tv_phone_number);
            descView = view.findViewById(R.id.tv_dsc);
        }
    }
}
