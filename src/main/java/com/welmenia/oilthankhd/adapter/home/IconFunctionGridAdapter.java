/*
 * Displays a list of icon beans as image cells, each loading its picture from the bean's URL
 * through the shared ImageLoader. The caller supplies the list through setBeans, and the count is
 * zero while it is null. Each cell's root is sized in the holder constructor to a fifth of the
 * screen width.
 */
package com.welmenia.oilthankhd.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.home.IconBeanListBean;
import com.welmenia.oilthankhd.tools.AppInitializer;
import com.welmenia.oilthankhd.tools.ImageLoader;

import java.util.ArrayList;

public class IconFunctionGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<IconBeanListBean> beans;


    public IconFunctionGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list without notifying observers, so the caller decides when the view refreshes.
     */
    public void setBeans(ArrayList beans) {
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        if (beans == null) {
            return 0;
        } else {
            return beans.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IconViewHolder iconViewHolder = (IconViewHolder) holder;
        IconBeanListBean iconBeanListBean = beans.get(position);

        ImageLoader.getInstance().loadCentered(context, iconBeanListBean.getPicUrl(), iconViewHolder.icon);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the layout parameters from the item
        // layout, which the holder then resizes.
        View view = LayoutInflater.from(context).inflate(R.layout.icon_item, parent, false);
        IconViewHolder iconViewHolder = new IconViewHolder(view);
        return iconViewHolder;
    }


    public class IconViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public ImageView icon;

        public IconViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_root);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon_function);
            ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
            if (lp != null) {
                // Five icons per screen width
                lp.width = (AppInitializer.getScreenWidth((Context) context) / 5);
                rootLayout.setLayoutParams(lp);
            }

        }
    }
}
