/*
 * Shows one row per OilRecordAllBean in a ListView, using the list passed to setRecords. Each row
 * splits TRADE_TIME into a date part and a time part by fixed character positions. The type, unit
 * price and time texts are prefixed with string resources, and the status and station texts are
 * prefixed with fixed literal labels. Rows are reused through an OilRecordViewHolder kept in the
 * view's tag.
 */
package com.welmenia.oilthankhd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.OilRecordAllBean;
import com.frame.utils.LogUtils;

import java.util.ArrayList;

public class OilRecordAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<OilRecordAllBean> records;
    public OilRecordAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * The list is kept by reference, and nothing here refreshes the view; the caller must call
     * notifyDataSetChanged after setting or changing it.
     */
    public void setRecords(ArrayList<OilRecordAllBean> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so getView is never asked for a row
        // before records are set.
        if (records!=null&&records.size() > 0){
            return records.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OilRecordViewHolder holder ;
        // Only a fresh row is inflated and searched; a recycled row gets its holder back from the
        // tag.
        if (convertView == null){
            holder = new OilRecordViewHolder();
            convertView = inflater.inflate(R.layout.oil_record_item , null);
            holder.tradeTimeView = (TextView)convertView.findViewById(R.id.trade_time);
            holder.gasQuantityView = (TextView) convertView.findViewById(R.id.gas_quantity);
            holder.amountView = (TextView)convertView.findViewById(R.id.amount);
            holder.pointsView = (TextView) convertView.findViewById(R.id.points);
            holder.typeDescView = (TextView)convertView.findViewById(R.id.type_desc);
            holder.unitPriceView = (TextView)convertView.findViewById(R.id.unit_price);
            holder.statusNameView = (TextView)convertView.findViewById(R.id.status_name);
            holder.typeTimeView = (TextView)convertView.findViewById(R.id.type_time);
            holder.stationNameView = (TextView)convertView.findViewById(R.id.station_name);
            holder.oilInfoLayout = (LinearLayout)convertView.findViewById(R.id.oil_info);
            convertView.setTag(holder);
        } else {
            holder = (OilRecordViewHolder)convertView.getTag();
        }
        // The date is taken as the first ten characters; for a TRADE_TIME in the form "yyyy-MM-dd
        // HH:mm:ss" this yields "yyyy-MM-dd", and a value shorter than that throws
        // StringIndexOutOfBoundsException.
        holder.tradeTimeView.setText(records.get(position).TRADE_TIME.substring(0,10));
        LogUtils.debug("1542",records.get(position).TRADE_TIME.substring(0,9));
        holder.gasQuantityView.setText(records.get(position).GAS_QUANTITY);
        holder.amountView.setText(records.get(position).AMOUNT);
        holder.pointsView.setText(records.get(position).POINTS);
        // The three prefix strings are read from resources on every bind, so they follow the
        // current locale.
        String nameOfBefore = context.getResources().getString(R.string.oil_name);
        String unitPriceOfBefore = context.getResources().getString(R.string.unit_price);
        String oilTimeOfBefore = context.getResources().getString(R.string.oil_time);
        holder.typeDescView.setText(nameOfBefore+records.get(position).TYPE_DESC);
        holder.unitPriceView.setText(unitPriceOfBefore+records.get(position).UNIT_PRICE);
        // Characters 11 to 18 are taken as the time; with the form above that is "HH:mm:ss", so
        // TRADE_TIME must have at least 19 characters.
        holder.typeTimeView.setText(oilTimeOfBefore + records.get(position).TRADE_TIME.substring(11,19));
        // These two prefixes are literal text in the code rather than resources.
        holder.statusNameView.setText("交易类型：" +records.get(position).STATUS_NAME);
        holder.stationNameView.setText("加油网点：" +records.get(position).STATION_NAME);
        return convertView;
    }
    /**
     * Caches the row's views so a recycled row skips findViewById; it is stored as the row view's
     * tag.
     */
    public class OilRecordViewHolder{
        public TextView tradeTimeView;
        public TextView gasQuantityView;
        public TextView amountView;
        public TextView pointsView;
        TextView typeDescView;
        TextView unitPriceView;
        TextView typeTimeView;
        TextView statusNameView;
        TextView stationNameView;
        public LinearLayout oilInfoLayout;
    }
}
