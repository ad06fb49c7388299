/*
 * Splits a list of goods into two sections by showGoodType and shows them in a RecyclerView, with
 * a title row above each non-empty section. setItems rebuilds giftList and exchangeList from goods
 * and notifies the view. getItemCount, getItemViewType and onBindViewHolder then all work out the
 * row layout from the sizes of those two lists, so they must agree on where the title rows sit.
 * Gift items come first and exchange items second. Item rows show image, name, points and
 * quantity, and the last row of each section gets a rounded background and no divider.
 */
package com.welmenia.oilthankhd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.ShopCartinfoBean;
import com.welmenia.oilthankhd.tools.ImageLoader;

import java.util.ArrayList;

/**
 * 类名 ShopListAdapter
 * 功能描述 商品列表，按礼品商城和易捷提货券分组显示
 *
 */
public class ShopListAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows and to load images; image loading is skipped when it is null.
     */
    public Context context;
    /**
     * The list last passed to setItems, kept as given; when it is null or empty, getItemCount
     * returns 0.
     */
    public ArrayList<ShopCartinfoBean> goods;

    /**
     * Items whose showGoodType is "2", shown in the first section under the 礼品商城 title.
     */
    private ArrayList<ShopCartinfoBean> giftList;
    /**
     * Items whose showGoodType is "1", shown in the second section under the 易捷提货券 title.
     */
    private ArrayList<ShopCartinfoBean> exchangeList;

    public ShopListAdapter(Context context) {
        this.context = context;
        giftList = new ArrayList<>();
        exchangeList = new ArrayList<>();
    }

    /**
     * The sections are built only here, so call this again whenever the data changes. When items
     * is null or empty the two lists keep their old contents, yet no rows show because
     * getItemCount checks goods first.
     */
    public void setItems(ArrayList<ShopCartinfoBean> items) {
        goods = items;
        if (goods != null && goods.size() > 0) {
            // Cleared before refilling so that repeated calls do not duplicate items.
            giftList.clear();
            exchangeList.clear();
            for (int i = 0; i < goods.size(); i++) {
                ArrayList<ShopCartinfoBean> mlist;
                if (TextUtils.equals("1", goods.get(i).showGoodType)) {
                    mlist = exchangeList;
                } else if (TextUtils.equals("2", goods.get(i).showGoodType)) {
                    mlist = giftList;
                } else {
                    // Items with any other showGoodType are not put in either section, and
                    // getItemCount does not count them.
                    continue;
                }
                mlist.add(goods.get(i));
            }
        }
        // Runs even for a null or empty list so that the view drops its rows.
        this.notifyDataSetChanged();
    }

    /**
     * 获取条目总数目
     *
     * @return
     */
    @Override
    public int getItemCount() {
        if (goods == null || goods.size() == 0)
            return 0;
        // One title row is added per non-empty section: with 2 gifts and 3 exchange items the
        // count is 2 + 3 + 2 = 7.
        if (giftList != null && giftList.size() > 0 &&
                exchangeList != null && exchangeList.size() > 0) {
            return giftList.size() + exchangeList.size() + 2;
        } else {
            return giftList.size() + exchangeList.size() + 1;
        }
    }

    /**
     * 获取不同条目的布局
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Type 0 is a title row and type 1 an item row. With both sections present the titles sit
        // at 0 and giftList.size() + 1, e.g. positions 0 and 3 for 2 gifts; with only one section,
        // position 0 is the only title.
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
        // Title rows are bound first and return early. The title text depends on which sections
        // exist, so a single section shows its own title at position 0.
        if (giftList.size() > 0 && exchangeList.size() > 0) {
            if (position == 0) {
                ((TextHolder) viewHolder).typeText.setText("礼品商城");
                return;
            }
            if (position == giftList.size() + 1) {
                ((TextHolder) viewHolder).typeText.setText("易捷提货券");
                return;
            }
        } else if (giftList.size() == 0 && exchangeList.size() > 0) {
            if (position == 0) {
                ((TextHolder) viewHolder).typeText.setText("易捷提货券");
                return;
            }
        } else if (giftList.size() > 0 && exchangeList.size() == 0) {
            if (position == 0) {
                ((TextHolder) viewHolder).typeText.setText("礼品商城");
                return;
            }
        } else {
            // Both sections are empty, so there is nothing to bind.
            return;
        }
        // Every position that reaches this cast is of type 1, so the holder is a NomalHolder.
        final NomalHolder holder = (NomalHolder) viewHolder;
        if (giftList.size() > 0 && exchangeList.size() > 0) {
            // Gift rows are positions 1 to giftList.size(), mapped to index position - 1. Position
            // giftList.size() is the last gift, which gets the rounded background and hides its
            // divider.
            if (position > 0 && position < giftList.size() + 1) {
                bean = giftList.get(position - 1);
                if (position == giftList.size()) {
                    holder.container.setBackgroundResource(R.drawable.shap_adapter_ran_bg);
                    holder.divider.setVisibility(View.GONE);
                } else {
                    // Background and divider are set in both branches because holders are recycled
                    // between last and middle rows.
                    holder.container.setBackgroundResource(R.color.light_green);
                    holder.divider.setVisibility(View.VISIBLE);
                }
                if (context != null) {
                    ImageLoader.getInstance().loadWithError(context, bean.img, holder.icon, R.drawable.rr_side);
                }
            } else if (position >= giftList.size() + 2) {
                // Exchange rows start after the second title: with 2 gifts, position 4 maps to
                // index 0.
                bean = exchangeList.get(position - (giftList.size() + 2));
                // goods.size() + 1 is the last row's position when every item in goods is of type
                // "1" or "2"; with 2 gifts and 3 exchange items that is 6.
                if (position == goods.size() + 1) {
                    holder.container.setBackgroundResource(R.drawable.shap_adapter_ran_bg);
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.container.setBackgroundResource(R.color.light_green);
                    holder.divider.setVisibility(View.VISIBLE);
                }
                if (context != null) {
                    ImageLoader.getInstance().loadWithError(context, bean.img, holder.icon, R.drawable.rr_side);
                }
            } else {
                // Any other position here is the second title, which was already handled above.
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
            if (context != null) {
                ImageLoader.getInstance().loadWithError(context, bean.img, holder.icon, R.drawable.rr_side);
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
            if (context != null) {
                ImageLoader.getInstance().loadWithError(context, bean.img, holder.icon, R.drawable.rr_side);
            }
        } else {
            return;
        }
        // The text fields are filled from the bean after the section-specific styling above.
        holder.name.setText(bean.goodname);
        holder.point.setText(bean.goodpoints);
        holder.number.setText(bean.goodqty);
    }

    /**
     * 创建Holder
     *
     * @param viewGroup
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 inflates the title layout and type 1 the item layout; getItemViewType returns
        // only these two.
        View view = null;
        switch (viewType) {
            case 0:
                view = View.inflate(context, R.layout.shopcar_nm_item, null);
                return new TextHolder(view);
            case 1:
                view = View.inflate(context, R.layout.item_rv_shop_list, null);
                return new NomalHolder(view);
            default:
                break;
        }
        return null;
    }

    /**
     * Holds the views of one item row, looked up once when the row is inflated.
     */
    public class NomalHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public TextView name, number;
        public TextView point;
        public LinearLayout container;
        public View divider;

        public NomalHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            number = (TextView) itemView.findViewById(R.id.tv_number);
            point = (TextView) itemView.findViewById(R.id.tv_point);
            divider = itemView.findViewById(R.id.lin_view);
            container = (LinearLayout) itemView.findViewById(R.id.lin_item);
        }
    }

    /**
     * Holds the single text view of a section title row.
     */
    public class TextHolder extends RecyclerView.ViewHolder {
        public TextView typeText;

        public TextHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.txt_type);
        }
    }
}
