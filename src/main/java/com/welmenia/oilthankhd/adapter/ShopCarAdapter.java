/*
 * Shows ShopCartinfoBean items in a ListView in one of two modes, chosen by the constructor or by
 * setEditMode. checkedStates is a static map from row position to checkbox state; setCartItems
 * rebuilds it with every entry false, and getView reads it for each row. In edit mode a row shows
 * the delete button, the detail layout, the quantity field and the daily limit. The clickable
 * parts of that row get the listener returned by ShoppingsCartFragment.addContent(), with the
 * row's bean as their tag so the listener can tell which item was touched. Outside edit mode the
 * row shows the title, score and original points instead.
 */
package com.welmenia.oilthankhd.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.ShopCartinfoBean;
import com.welmenia.oilthankhd.fragment.ShoppingsCartFragment;
import com.welmenia.oilthankhd.tools.ImageLoader;
import com.frame.loader.ImageUpdater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopCarAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private boolean editMode ;
    /**
     * Being static, this map is shared by every ShopCarAdapter instance and is replaced on each
     * setCartItems call; it is keyed by position, not by item.
     */
    public  static Map<Integer, Boolean> checkedStates;
    private ArrayList<ShopCartinfoBean> cartItems;
    private ImageUpdater cartHelper;

    public ShopCarAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.cartHelper = ImageUpdater.getInstance();
    }

    public ShopCarAdapter(Context context, boolean editMode) {

        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.cartHelper = ImageUpdater.getInstance();
        // Neither this constructor nor setEditMode refreshes the list, so the caller must notify
        // the adapter after changing the mode.
        this.editMode = editMode;
    }

    /**
     * This must run before any row is bound, because getView reads checkedStates; a null list
     * throws NullPointerException at size().
     */
    public void setCartItems(ArrayList<ShopCartinfoBean> cartItems) {
        checkedStates = new HashMap<Integer , Boolean>();
        int size = cartItems.size();
        // For three items the map becomes {0=false, 1=false, 2=false}, clearing any previous
        // checks.
        for (int i = 0  ; i < size ; i++){
            checkedStates.put(i , false);
        }
        this.cartItems = cartItems;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        if (cartItems!=null&&cartItems.size() > 0){
            return cartItems.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (cartItems!=null){
            return cartItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShopCarViewHolder holder ;
        final ShopCartinfoBean bean ;
        // Only a fresh row is inflated and searched; a recycled row gets its holder back from the
        // tag.
        if (convertView == null){
            holder = new ShopCarViewHolder();
            convertView = inflater.inflate(R.layout.shopcar_item , null);
            holder.titleView = (TextView)convertView.findViewById(R.id.txt_title);
            holder.collectionView = (TextView)convertView.findViewById(R.id.txt_collection);
            holder.countEdit = (EditText)convertView.findViewById(R.id.edit_count);
            holder.detailLayout = (LinearLayout)convertView.findViewById(R.id.linear_detail);
            holder.countView = (TextView)convertView.findViewById(R.id.txt_count);
            holder.addLayout = (LinearLayout) convertView.findViewById(R.id.img_add);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.img_del);
            holder.scoreView = (TextView)convertView.findViewById(R.id.txt_score);
            holder.subtotalView = (TextView)convertView.findViewById(R.id.txt_subtotal);
            holder.deleteButton = (Button)convertView.findViewById(R.id.btn_delete);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.linear_shopitem);
            holder.imageView = (ImageView)convertView.findViewById(R.id.img);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.card_ischeck);
            holder.scoreLayout = (LinearLayout) convertView.findViewById(R.id.score_layout);
            holder.originalBalanceLayout = (LinearLayout) convertView.findViewById(R.id.original_balnce_layout);
            holder.originalBalanceView = (TextView) convertView.findViewById(R.id.txt_original_balnce);
            holder.limitCountView = (TextView) convertView.findViewById(R.id.limitcountsperday);
            convertView.setTag(holder);
        } else {
            holder = (ShopCarViewHolder) convertView.getTag();
        }
        bean = cartItems.get(position);

        holder.titleView.setText(bean.goodname);
        holder.collectionView.setText(bean.gettype);
        holder.scoreView.setText(bean.goodpoints);
        holder.subtotalView.setText(bean.goodpointssum);
        // Draws the original-points text struck through; this is set on every bind, whether the
        // row is new or recycled.
        holder.originalBalanceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The same goodpointssum value feeds both the subtotal and this struck-through text.
        holder.originalBalanceView.setText("原积分：" + bean.goodpointssum);

        // The image is loaded only when a context exists, and rr_side is shown if loading fails.
        if (context!=null){
            ImageLoader.getInstance().loadWithError(context , bean.img , holder.imageView , R.drawable.rr_side);
        }
        if (editMode){
            holder.deleteButton.setVisibility(View.VISIBLE);
            // Each clickable view carries the bean as its tag, so the one shared listener can find
            // the item that belongs to the clicked row.
            holder.deleteButton.setTag(bean);
            holder.deleteButton.setOnClickListener(ShoppingsCartFragment.addContent());
            holder.detailLayout.setTag(bean);
            holder.detailLayout.setOnClickListener(ShoppingsCartFragment.addContent());
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setTag(bean);
            holder.deleteLayout.setOnClickListener(ShoppingsCartFragment.addContent());
            holder.addLayout.setTag(bean);
            holder.addLayout.setOnClickListener(ShoppingsCartFragment.addContent());
            holder.scoreLayout.setVisibility(View.GONE);
            holder.originalBalanceLayout.setVisibility(View.GONE);
            holder.originalBalanceView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
            holder.limitCountView.setVisibility(View.VISIBLE);
            // The quantity field is filled only in edit mode; otherwise it keeps whatever text a
            // recycled row last held.
            holder.countEdit.setText(bean.goodqty);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.deleteLayout.setClickable(false);
            holder.detailLayout.setClickable(false);
            holder.detailLayout.setVisibility(View.GONE);
            holder.limitCountView.setVisibility(View.GONE);
            holder.scoreLayout.setVisibility(View.VISIBLE);
            holder.originalBalanceLayout.setVisibility(View.VISIBLE);
            holder.originalBalanceView.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);
        }
        // The Boolean from the map is unboxed here, so checkedStates must hold an entry for every
        // position.
        holder.checkBox.setChecked(checkedStates.get(position));
        holder.limitCountView.setText(bean.limitcountsperday);
        // The quantity is shown with an "x" prefix in both modes; a goodqty of "2" displays as
        // "x2".
        holder.countView.setText("x" + bean.goodqty);
        return convertView;
    }
    /**
     * Caches every view of a cart row so that recycled rows skip findViewById; it is kept in the
     * row view's tag.
     */
    public class ShopCarViewHolder{
        public TextView titleView;
        public TextView collectionView;
        public LinearLayout deleteLayout;
        public EditText countEdit;
        public TextView countView;
        public LinearLayout addLayout;
        public TextView scoreView;
        public TextView subtotalView;
        public TextView originalBalanceView;
        public Button deleteButton;
        public LinearLayout itemLayout;
        public CheckBox checkBox;
        private LinearLayout detailLayout;
        private LinearLayout scoreLayout;
        private LinearLayout originalBalanceLayout;
        private TextView limitCountView;
        private ImageView imageView;
    }

}
