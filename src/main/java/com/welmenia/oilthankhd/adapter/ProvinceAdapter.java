/*
 * Shows the name of each DeliveryBean in a ListView, one TextView per row. The list comes from
 * setProvinces, and rows are reused through a ProvinceViewHolder kept in the view's tag.
 */
package com.welmenia.oilthankhd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.DeliveryBean;

import java.util.ArrayList;

public class ProvinceAdapter extends BaseAdapter{
   private Context context;
    private LayoutInflater inflater;
    private ArrayList<DeliveryBean> provinces;
    public ProvinceAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * The list is stored by reference and the view is not refreshed here; the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setProvinces(ArrayList<DeliveryBean> provinces) {
        this.provinces = provinces;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows.
        if (provinces!=null&&provinces.size() > 0){
            return provinces.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // When the list is set, position must be below its size or get throws
        // IndexOutOfBoundsException.
        if (provinces!=null){
            return provinces.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProvinceViewHolder holder ;
        if (convertView == null){
            holder = new ProvinceViewHolder();
            convertView = inflater.inflate(R.layout.province_item , null);
            holder.nameView = (TextView)convertView.findViewById(R.id.province_name);
            convertView.setTag(holder);
        } else {
            holder = (ProvinceViewHolder)convertView.getTag();
        }
        // Each row shows the bean's getName() value.
        holder.nameView.setText(provinces.get(position).getName());
        return convertView;
    }
    class ProvinceViewHolder{
        TextView nameView;
    }
}
