/*
 * Lists card IDs, hiding each row whose ID does not contain the filter keyword while still
 * counting that row.
 */
package com.welmenia.oilthankhd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.AllCardBean;

import java.util.ArrayList;

/**
 * 所有卡
 *
 */
public class AllCardAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AllCardBean> cards;
    private String filterKeyword;

    public AllCardAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes effect only when rows are rebound, for example after notifyDataSetChanged; a null or
     * empty keyword shows every card.
     */
    public void setFilterKeyword(String filterKeyword) {
        this.filterKeyword = filterKeyword;
    }

    public void setCards(ArrayList<AllCardBean> cards) {
        this.cards = cards;
    }

    /**
     * setCards must be called before the list first asks for a count, since cards is read without
     * a null check.
     */
    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        CardViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CardViewHolder();
            convertView = inflater.inflate(R.layout.all_card_item, null);
            viewHolder.cardIdView = (TextView) convertView.findViewById(R.id.card_id);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CardViewHolder) convertView.getTag();
        }

        AllCardBean card = cards.get(i);
        // Filtering hides only the ID text, not the row: with keyword "12", an ID of "3412" is
        // shown and "5678" is set GONE. Visibility is set in both branches because recycled views
        // keep the previous row's state.
        if (!TextUtils.isEmpty(filterKeyword) && !card.CARD_ID.contains(filterKeyword)) {
            viewHolder.cardIdView.setVisibility(View.GONE);
        } else {
            viewHolder.cardIdView.setVisibility(View.VISIBLE);
            viewHolder.cardIdView.setText(card.CARD_ID);
        }
        return convertView;
    }

    class CardViewHolder {
        TextView cardIdView;
    }
}
