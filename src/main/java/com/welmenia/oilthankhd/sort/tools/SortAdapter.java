/*
 * Backs a list view with CityItem rows, grouped by the first letter of getSortLetters. A row's
 * section is that letter upper-cased, as a char code. getView shows the header only on the row
 * that getPositionForSection finds first for its section. The list must therefore already be
 * ordered with each letter's items together to get one header per letter. Rows are built in code
 * by createRow and reused through ViewHolder.
 */
package com.welmenia.oilthankhd.sort.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for pinyin-sorted places: each row shows the name, and the first row of each index
 * letter shows that letter above it as a section title.
 */
public class SortAdapter extends BaseAdapter {

    private final Context context;
    private List<CityItem> list = new ArrayList<CityItem>();

    public SortAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, taking null as empty, and does not refresh the view.
     * replaceList and updateListView also call notifyDataSetChanged.
     */
    public void setList(List<CityItem> list) {
        this.list = list == null ? new ArrayList<CityItem>() : list;
    }

    /** Shows another list (a filtered one, say) right away. */
    public void replaceList(List<CityItem> list) {
        setList(list);
        notifyDataSetChanged();
    }

    public void updateListView(List<CityItem> list) {
        replaceList(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position of the first item filed under the given letter (as a char code), or -1.
     */
    public int getPositionForSection(int section) {
        // Scans from the start on every call, and getView calls it for each row shown.
        for (int i = 0; i < list.size(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    private int getSectionForPosition(int position) {
        String letter = list.get(position).getSortLetters();
        // Items with a null or empty letter all share section -1. For "b" the section is 'B',
        // which is 66.
        return letter == null || letter.length() == 0 ? -1 : letter.toUpperCase().charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createRow(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityItem item = list.get(position);
        int section = getSectionForPosition(position);
        // Only the first item of a section gets a visible header, and that includes the first item
        // of section -1. A recycled row must have its header set either way, since its last use
        // may have shown one.
        if (position == getPositionForSection(section)) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(item.getSortLetters());
        } else {
            holder.letter.setVisibility(View.GONE);
        }
        holder.name.setText(item.getName());
        return convertView;
    }

    /**
     * The name line is fixed at 45dp, so a row is 45dp tall when its header is GONE and 45dp plus
     * the header's height otherwise. The 15dp left padding lines up header and name.
     */
    private View createRow(ViewHolder holder) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);

        holder.letter = new TextView(context);
        holder.letter.setBackgroundColor(Color.parseColor("#EEEEEE"));
        holder.letter.setTextColor(Color.parseColor("#666666"));
        holder.letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.letter.setPadding((int) (15 * density), (int) (4 * density), 0, (int) (4 * density));
        row.addView(holder.letter, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        holder.name = new TextView(context);
        holder.name.setTextColor(Color.parseColor("#333333"));
        holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        holder.name.setGravity(Gravity.CENTER_VERTICAL);
        holder.name.setPadding((int) (15 * density), 0, 0, 0);
        row.addView(holder.name, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density)));
        return row;
    }

    private static class ViewHolder {
        TextView letter;
        TextView name;
    }
}
