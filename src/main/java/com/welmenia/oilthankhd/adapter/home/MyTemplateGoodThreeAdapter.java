/*
 * Lists template goods in cells inflated from the template_good_three_icon_item layout, each
 * showing a picture, a name and a formatted points price. setTemplates swaps the backing list and
 * rebinds every row. A click on a cell's parent layout resolves the bean at the holder's current
 * adapter position and forwards its type, redirect URL and good id to the fragment's
 * handleItemJump. The fragment given to the constructor receives every tap from every holder.
 */
package com.welmenia.oilthankhd.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.home.TemplatesListBean;
import com.welmenia.oilthankhd.fragment.HomeNewFragment;
import com.welmenia.oilthankhd.tools.ImageLoader;
import com.frame.utils.LogUtils;

import java.util.ArrayList;

public class MyTemplateGoodThreeAdapter extends RecyclerView.Adapter {
    private Context context;
    private HomeNewFragment fragment;

    public MyTemplateGoodThreeAdapter(Context context, HomeNewFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    private ArrayList<TemplatesListBean> templates;

    public void setTemplates(ArrayList<TemplatesListBean> templates) {
        this.templates = templates;
        // A full data change is signalled because the new list may share nothing with the old one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (templates == null) {
            return 0;
        } else {
            return templates.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        TemplatesListBean templatesListBean = templates.get(position);
        String name = templatesListBean.getName();
        String point = templatesListBean.getPoints();
        String picUrl = templatesListBean.getPicUrl();

        // The raw points value fills the placeholder in the price_point string resource before it
        // is shown.
        point = String.format(context.getString(R.string.price_point), point);
        itemViewHolder.priceText.setText(point);
        itemViewHolder.nameText.setText(name);


        ImageLoader.getInstance().loadCentered(context, picUrl, itemViewHolder.icon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the inflated root gets no layout parameters from the layout file, so
        // the RecyclerView supplies defaults.
        View view = View.inflate(context, R.layout.template_good_three_icon_item, null);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout parentLayout;
        public ImageView icon;
        public TextView nameText, priceText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.ll_parent_temp);
            icon = (ImageView) itemView.findViewById(R.id.iv_template_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_template_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_template_price);
            // The holder listens on the parent layout, so a tap anywhere in that layout counts as
            // a click on the item.
            parentLayout.setOnClickListener(this);
        }

        private void dispatchTemplateClick(String itemType, String url, String goodId) {
            // Forwards the tapped item's data to the fragment, which decides where to go from its
            // type.
            fragment.handleItemJump(itemType, url, goodId);
        }

        @Override
        public void onClick(View v) {
            // The adapter position is taken at the moment of the click, so it reflects moves and
            // removals since binding.
            int position = getAdapterPosition();
            LogUtils.log("0000", "------position = " + position + ",size = " + templates.size());
            // A pending layout gives -1, and a replaced shorter list can leave the position past
            // the end; either way the click is ignored.
            if (position < 0 || position >= templates.size()) {
                return;
            }
            TemplatesListBean templatesListBean = templates.get(position);
            String itemType = templatesListBean.getType();
            String iconBeanUrl = templatesListBean.getRedirctUrl();
            String goodsId = templatesListBean.getGoodId();

            dispatchTemplateClick(itemType, iconBeanUrl, goodsId);
        }
    }
}
