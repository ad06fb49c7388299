/*
 * Shows cart items in two sections: gift items ("2") first and exchange items ("1") second, each
 * under a title row. setItems splits the data into giftList and exchangeList and notifies the
 * view. getItemCount, getItemViewType and onBindViewHolder work out every position from the sizes
 * of those two lists. An item row shows name, points, quantity and daily limit; when the discount
 * rate is not "1.0" it also shows the struck-through points before discount. The delete, add and
 * reduce controls of every row carry the row's bean as a tag and share the listener returned by
 * ShoppingsCartFragment.addContent().
 */
package com.welmenia.oilthankhd.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.ShopCartinfoBean;
import com.welmenia.oilthankhd.fragment.ShoppingsCartFragment;
import com.welmenia.oilthankhd.tools.ImageLoader;

import java.util.ArrayList;

/**
 * 功能描述：购物车适配器
 */
public class ShoppingCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows and to load images; images are not loaded when it is null.
     */
    private Context context;
    /**
     * The list last passed to setItems. It is checked for null or emptiness when counting rows and
     * is used to find the last exchange row.
     */
    private ArrayList<ShopCartinfoBean> goods;

    /**
     * Items with showGoodType "2", shown in the first section.
     */
    private ArrayList<ShopCartinfoBean> giftList;
    /**
     * Items with showGoodType "1", shown in the second section.
     */
    private ArrayList<ShopCartinfoBean> exchangeList;

    public ShoppingCarAdapter(Context context) {
        this.context = context;
        giftList = new ArrayList<>();
        exchangeList = new ArrayList<>();
    }

    /**
     * 设置数据源，如果数据变化也要调用此方法设置数据
     *
     * @param goods
     */
    public void setItems(ArrayList<ShopCartinfoBean> goods) {
        // The sections are rebuilt only for a non-empty list. For null or empty input the old
        // sections stay, but getItemCount reports 0 because goods is checked first.
        this.goods = goods;

        if (goods != null && goods.size() > 0) {
            // Cleared before refilling so that repeated calls do not duplicate rows.
            giftList.clear();
            exchangeList.clear();
            for (int i = 0; i < goods.size(); i++) {
                ArrayList<ShopCartinfoBean> mlist;
                if (TextUtils.equals("1", goods.get(i).showGoodType)) {
                    mlist = exchangeList;
                } else if (TextUtils.equals("2", goods.get(i).showGoodType)) {
                    mlist = giftList;
                } else {
                    // Goods of any other showGoodType are skipped here, and getItemCount does
                    // not count them.
                    continue;
                }
                mlist.add(goods.get(i));
            }
        }

        // Notifies in every case so that the view redraws from the new counts.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Also returns 0 when goods holds only items of other types, so no lone title row appears.
        if (goods == null || goods.size() == 0 || giftList.size() + exchangeList.size() == 0) {
            return 0;
        }
        // One title row is added per non-empty section: 2 gifts and 3 exchange items give 2 + 3 +
        // 2 = 7 rows.
        if (giftList != null && giftList.size() > 0 &&
                exchangeList != null && exchangeList.size() > 0)
            return giftList.size() + exchangeList.size() + 2;
        return giftList.size() + exchangeList.size() + 1;
    }

    /**
     * 获取不同条目的布局
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Type 0 is a title row and type 1 an item row. With both sections the titles are at 0 and
        // giftList.size() + 1; with 2 gifts that is positions 0 and 3.
        if (giftList != null && giftList.size() > 0 &&
                exchangeList != null && exchangeList.size() > 0) {
            if (position == 0) {
                return 0;
            }
            if (position == giftList.size() + 1) {
                return 0;
            }
        } else {
            if (position == 0) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * 刷新数据
     *
     * @param viewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShopCartinfoBean bean = null;
        // Title rows are bound and return early. Which title appears at position 0 depends on
        // which sections are non-empty.
        if (giftList.size() > 0 && exchangeList.size() > 0) {
            if (position == 0) {
                ((NomalTextHolder) viewHolder).typeText.setText("礼品商城");
                return;
            }
            if (position == giftList.size() + 1) {
                ((NomalTextHolder) viewHolder).typeText.setText("易捷提货券");
                return;
            }
        } else if (giftList.size() == 0 && exchangeList.size() > 0) {
            if (position == 0) {
                ((NomalTextHolder) viewHolder).typeText.setText("易捷提货券");
                return;
            }

        } else if (giftList.size() > 0 && exchangeList.size() == 0) {
            if (position == 0) {
                ((NomalTextHolder) viewHolder).typeText.setText("礼品商城");
                return;
            }
        } else {
            // Both sections are empty, so there is nothing to bind.
            return;
        }
        // Every position that reaches this cast is of type 1, so the holder is a HolderViewCar.
        final HolderViewCar holder = (HolderViewCar) viewHolder;
        if (giftList.size() > 0 && exchangeList.size() > 0) {
            // Gift rows are positions 1 to giftList.size(), at index position - 1. The last one
            // gets the rounded background and hides its divider.
            if (position > 0 && position < giftList.size() + 1) {
                bean = giftList.get(position - 1);
                if (position == giftList.size()) {
                    holder.container.setBackgroundResource(R.drawable.shap_adapter_ran_bg);
                    holder.divider.setVisibility(View.GONE);
                } else {
                    // The style is set in both branches because a recycled holder may have been a
                    // last row before.
                    holder.container.setBackgroundResource(R.color.light_green);
                    holder.divider.setVisibility(View.VISIBLE);
                }
                holder.name.setText(bean.goodname);
                holder.subtotal.setText(bean.goodpoints);
                // Both strings must parse as floats: Float.parseFloat throws NumberFormatException
                // on other text and NullPointerException on null.
                Float showRate = Float.parseFloat(bean.discountRate);
                Float point = Float.parseFloat(bean.goodpoints);
                // The check compares text, so only the exact string "1.0" counts as no discount
                // and hides the original points. INVISIBLE keeps the view's space in the layout.
                if (TextUtils.equals("1.0", bean.discountRate)) {
                    holder.originalPoints.setVisibility(View.INVISIBLE);
                    holder.pointsLabel.setText("积分：");
                } else {
                    holder.originalPoints.setVisibility(View.VISIBLE);
                    // setFlags replaces the paint's whole flag set with the strike-through flag.
                    holder.originalPoints.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.pointsLabel.setText("现积分：");
                    // The original points are the current points divided by the rate, truncated to
                    // an integer. For example, goodpoints "50" with discountRate "0.5" shows
                    // 积分：100, and "10" with "0.3" gives 33.33, shown as 33.
                    holder.originalPoints.setText("积分：" + (int) (point / showRate));
                }
                holder.countText.setText(bean.goodqty);
                holder.limitCount.setText(bean.limitcountsperday);
                if (context != null) {
                    ImageLoader.getInstance().loadWithError(context, bean.img, holder.image, R.drawable.rr_side);
                }
            } else if (position >= giftList.size() + 2) {
                // Exchange rows follow the second title: with 2 gifts, position 4 maps to index 0.
                bean = exchangeList.get(position - (giftList.size() + 2));
                // goods.size() + 1 is the last row's position when all goods are of type "1" or
                // "2"; with 2 gifts and 3 exchange items that is 6.
                if (position == goods.size() + 1) {
                    holder.container.setBackgroundResource(R.drawable.shap_adapter_ran_bg);
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.container.setBackgroundResource(R.color.light_green);
                    holder.divider.setVisibility(View.VISIBLE);
                }
                // The discount display follows the same rules as for gift rows above.
                Float showRate = Float.parseFloat(bean.discountRate);
                Float point = Float.parseFloat(bean.goodpoints);
                if (TextUtils.equals("1.0", bean.discountRate)) {
                    holder.originalPoints.setVisibility(View.INVISIBLE);
                    holder.pointsLabel.setText("积分：");
                } else {
                    holder.originalPoints.setVisibility(View.VISIBLE);
                    holder.originalPoints.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.pointsLabel.setText("现积分：");
                    holder.originalPoints.setText("积分：" + (int) (point / showRate));
                }
                holder.name.setText(bean.goodname);
                holder.subtotal.setText(bean.goodpoints);
                holder.countText.setText(bean.goodqty);
                holder.limitCount.setText(bean.limitcountsperday);
                if (context != null) {
                    ImageLoader.getInstance().loadWithError(context, bean.img, holder.image, R.drawable.rr_side);
                }
            } else {
                return;
            }
        } else if (giftList.size() == 0 && exchangeList.size() > 0) {
            // Only exchange items exist: rows 1 to exchangeList.size() map to index position - 1,
            // and the last one is styled as the section end.
            bean = exchangeList.get(position - 1);
            if (position == exchangeList.size()) {
                holder.container.setBackgroundResource(R.drawable.shap_adapter_ran_bg);
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.container.setBackgroundResource(R.color.light_green);
                holder.divider.setVisibility(View.VISIBLE);
            }
            Float showRate = Float.parseFloat(bean.discountRate);
            Float point = Float.parseFloat(bean.goodpoints);
            if (TextUtils.equals("1.0", bean.discountRate)) {
                holder.originalPoints.setVisibility(View.INVISIBLE);
                holder.pointsLabel.setText("积分：");
            } else {
                holder.originalPoints.setVisibility(View.VISIBLE);
                holder.originalPoints.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.pointsLabel.setText("现积分：");
                holder.originalPoints.setText("积分：" + (int) (point / showRate));
            }
            holder.name.setText(bean.goodname);
            holder.subtotal.setText(bean.goodpoints);
            holder.countText.setText(bean.goodqty);
            holder.limitCount.setText(bean.limitcountsperday);
            if (context != null) {
                ImageLoader.getInstance().loadWithError(context, bean.img, holder.image, R.drawable.rr_side);
            }
        } else if (giftList.size() > 0 && exchangeList.size() == 0) {
            // Only gifts exist, laid out the same way as the exchange-only case.
            bean = giftList.get(position - 1);
            if (position == giftList.size()) {
                holder.container.setBackgroundResource(R.drawable.shap_adapter_ran_bg);
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.container.setBackgroundResource(R.color.light_green);
                holder.divider.setVisibility(View.VISIBLE);
            }
            Float showRate = Float.parseFloat(bean.discountRate);
            Float point = Float.parseFloat(bean.goodpoints);
            if (TextUtils.equals("1.0", bean.discountRate)) {
                holder.originalPoints.setVisibility(View.INVISIBLE);
                holder.pointsLabel.setText("积分：");
            } else {
                holder.originalPoints.setVisibility(View.VISIBLE);
                holder.originalPoints.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.pointsLabel.setText("现积分：");
                holder.originalPoints.setText("积分：" + (int) (point / showRate));
            }
            holder.name.setText(bean.goodname);
            holder.subtotal.setText(bean.goodpoints);
            holder.countText.setText(bean.goodqty);
            holder.limitCount.setText(bean.limitcountsperday);
            if (context != null) {
                ImageLoader.getInstance().loadWithError(context, bean.img, holder.image, R.drawable.rr_side);
            }
        } else {
            return;
        }

        // Tagging each button with the row's bean lets the shared listener, which receives only
        // the clicked View, reach the item through getTag. The tags are set again on every bind
        // because holders are recycled across items.
        holder.deleteButton.setTag(bean);
        holder.deleteButton.setOnClickListener(ShoppingsCartFragment.addContent());
        holder.addButton.setTag(bean);
        holder.addButton.setOnClickListener(ShoppingsCartFragment.addContent());
        holder.reduceButton.setTag(bean);
        holder.reduceButton.setOnClickListener(ShoppingsCartFragment.addContent());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        // Type 0 inflates the title layout and type 1 the cart item layout; getItemViewType
        // returns only these two.
        switch (i) {
            case 0:
                view = View.inflate(context, R.layout.shopcar_nm_item, null);
                return new NomalTextHolder(view);
            case 1:
                view = View.inflate(context, R.layout.shop_car_items, null);
                return new HolderViewCar(view);
            default:
                break;
        }
        return null;
    }

    /**
     * adapter 内部Holder类
     */
    public class HolderViewCar extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;

        public TextView name, subtotal, originalPoints, pointsLabel, limitCount;

        public TextView reduceButton, addButton, countText;
        public Button deleteButton;
        public LinearLayout container;
        public View divider;

        /**
         * Looks up every view of an item row once. The add and reduce controls are TextViews, and
         * delete is a Button.
         */
        public HolderViewCar(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.ll_item);
            image = (ImageView) view.findViewById(R.id.img);
            name = (TextView) view.findViewById(R.id.txt_gift_name);
            subtotal = (TextView) view.findViewById(R.id.txt_subtotal);
            originalPoints = (TextView) view.findViewById(R.id.txt_original_balnce);
            pointsLabel = (TextView) view.findViewById(R.id.txt_new);
            limitCount = (TextView) view.findViewById(R.id.limitcountsperday);
            reduceButton = (TextView) view.findViewById(R.id.img_reduction);
            countText = (TextView) view.findViewById(R.id.edit_count);
            addButton = (TextView) view.findViewById(R.id.img_add);
            deleteButton = (Button) view.findViewById(R.id.btn_delete);
            divider = view.findViewById(R.id.lin_view);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Holds the title text of a section header row.
     */
    public class NomalTextHolder extends RecyclerView.ViewHolder {
        public TextView typeText;

        public NomalTextHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.txt_type);
        }
    }

}
