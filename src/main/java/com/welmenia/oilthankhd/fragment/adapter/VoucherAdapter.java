/*
 * RecyclerView adapter over the message list and click listener given to its constructor; the list
 * reference is kept, not copied. Each row is inflated from voucher_center_item, and its views are
 * looked up once in the holder. Binding fills no view from the bean: it asks ImageLoader to load
 * an empty address into the image with rr_side as the error drawable, and it sets the name and
 * button text to empty. Only the get button reacts to taps, and it reports the row's adapter
 * position.
 */
package com.welmenia.oilthankhd.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.MessageSwitchBean;
import com.welmenia.oilthankhd.tools.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VoucherAdapter extends RecyclerView.Adapter {


    private Context context;
    private ArrayList<MessageSwitchBean> messages;
    private OnVoucherClickListener listener;

    public VoucherAdapter(Context context, ArrayList<MessageSwitchBean> messages, OnVoucherClickListener listener) {
        this.context = context;
        this.messages = messages;
        this.listener = listener;
    }

    public MyViewHodler createHolder(ViewGroup parent, int viewType){
        MyViewHodler hodler;
        View view = LayoutInflater.from(context).inflate(R.layout.voucher_center_item,parent,false);
        hodler = new MyViewHodler(view);
        return hodler;
    }


    public void bindHolder(MyViewHodler hodler, int position){
        // The return value is dropped; the call still throws if position is outside the list.
        messages.get(position).getPicDesc();
        if(context!=null){
            ImageLoader.getInstance().loadWithError(context,"", hodler.image,R.drawable.rr_side);
        }
        hodler.nameText.setText("");
        hodler.getButton.setText("");
    }

    public void bindHolderWithPayloads(MyViewHodler hodler, int position, List<Object> payloads){
        // Through the superclass, payload binds fall back to onBindViewHolder(holder, position)
        // and so to bindHolder.
        super.onBindViewHolder(hodler, position, payloads);
    }

    public interface OnVoucherClickListener {
        /**
         * 单击事件
         */
        void onClick(View view,  int position);
    }

    public class MyViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView image;
        private TextView nameText;
        private TextView sumText;
        private TextView detailText;
        private Button getButton;

        public MyViewHodler(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_voucher_img);
            nameText = (TextView) itemView.findViewById(R.id.tv_voucher_name);
            sumText = (TextView) itemView.findViewById(R.id.tv_voucher_sum);
            detailText = (TextView) itemView.findViewById(R.id.tv_voucher_detail);
            getButton = (Button) itemView.findViewById(R.id.btn_voucher_get);
            // Only the button is wired, so taps elsewhere on the row do nothing here.
            getButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Passes the whole row view rather than the button, with a position that may be
                // RecyclerView.NO_POSITION during a pending update.
                listener.onClick(itemView, getAdapterPosition());
            }
        }
    }


    @Override public int getItemCount(){
        // A null list yields zero rows.
        if(messages != null){
            return messages.size();
        } else{
            return 0;
        }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        bindHolder((MyViewHodler) holder, position);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads){
        bindHolderWithPayloads((MyViewHodler) holder, position, payloads);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createHolder(parent, viewType);
    }
}
