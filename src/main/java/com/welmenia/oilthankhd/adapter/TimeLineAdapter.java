/*
 * Shows a vertical list of title and subtitle pairs, each row with a TimeLineMarker.
 * getItemViewType marks whether a row is the only, first, last or a middle entry. The holder
 * constructor uses that type to remove the marker's begin line, end line or both, so the line runs
 * only between entries. The marker is set up when the holder is created rather than when it is
 * bound. This stays correct because RecyclerView reuses holders only within the same view type.
 */
package com.welmenia.oilthankhd.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.model.PairInfo;
import com.welmenia.oilthankhd.view.TimeLineMarker;

import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter {

    /**
     * The PairInfo entries shown, with the first value as title and the second as subtitle.
     */
    private List<PairInfo> items = new ArrayList<PairInfo>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTimeLineHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimeLineViewHolder viewHolder = (TimeLineViewHolder) holder;
        bindViewHolder(viewHolder, position);
    }

    public TimeLineViewHolder createTimeLineHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_time_line, parent, false);
        return new TimeLineViewHolder(view, viewType);
    }

    public void bindViewHolder(TimeLineViewHolder holder, int position) {
        holder.titleText.setText(items.get(position).getFirst());
        holder.subtitleText.setText(items.get(position).getSecond());
    }

    // 16: only item, 4: first item, 8: last item
    @Override
    public int getItemViewType(int position) {
        // Holds the last index, not the count: with 3 items it is 2, so positions 0, 1 and 2 give
        // types 4, 0 and 8; with one item it is 0 and the type is 16.
        int itemCount = items.size() - 1;
        if (itemCount == 0) {
            return 16;
        }
        if (position == 0) {
            return 4;
        } else if (position == itemCount) {
            return 8;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TimeLineViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView subtitleText;

        public TimeLineViewHolder(View itemView, int viewType) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.item_time_line_txt);
            subtitleText = (TextView) itemView.findViewById(R.id.item_time_line_txt2);

            TimeLineMarker marker = (TimeLineMarker) itemView.findViewById(R.id.item_time_line_mark);

            // Only and first rows lose the line before the marker, only and last rows the line
            // after it, and type 0 keeps both.
            if (viewType == 16) {
                marker.setBeginLine(null);
                marker.setEndLine(null);
            } else if (viewType == 4) {
                marker.setBeginLine(null);
            } else if (viewType == 8) {
                marker.setEndLine(null);
            }
        }
    }

}
