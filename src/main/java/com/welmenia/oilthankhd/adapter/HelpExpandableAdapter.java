/*
 * Feeds an ExpandableListView from a list of ExpandableTopBean groups, each holding its child rows
 * in cenBeans. Group rows show topContent with an arrow image that points up when the group is
 * expanded and down when it is collapsed. Child rows show the child's cenContent and the
 * bottContent of its first bottBeans entry; that second text and a divider line appear only when
 * the child's showView flag is set. Both row kinds reuse convertView through an
 * ExpandableViewHolder stored as the view's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.welmenia.oilthankhd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.ExpandableTopBean;

import java.util.ArrayList;

public class HelpExpandableAdapter extends BaseExpandableListAdapter{
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<ExpandableTopBean> expandableBeans = new ArrayList<ExpandableTopBean>();
    private int defaultLimit = 20;
    public HelpExpandableAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getGroupCount() {
        return expandableBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of that group's cenBeans, so every group needs a non-null
        // cenBeans list, and groupPosition must be below getGroupCount() or get throws
        // IndexOutOfBoundsException.
        return expandableBeans.get(groupPosition).cenBeans.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return expandableBeans.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return expandableBeans.get(groupPosition).cenBeans.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they follow the list order rather than the beans themselves.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is its index inside its own group, so children of different groups share ids;
        // for example, the first child of every group gets id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExpandableViewHolder expandableViewHolder ;
        if (convertView == null){
            // Only a fresh row is inflated and searched for its views; a recycled row gets its
            // holder back from the tag below.
            convertView = inflater.inflate(R.layout.help_expandable_group_item_layout,null);
            expandableViewHolder = new ExpandableViewHolder();
            expandableViewHolder.titleView = (TextView)convertView.findViewById(R.id.top_pro);
            expandableViewHolder.arrowView = (ImageView)convertView.findViewById(R.id.top_img);
            convertView.setTag(expandableViewHolder);
        } else {
            expandableViewHolder = (ExpandableViewHolder)convertView.getTag();
        }
        expandableViewHolder.titleView.setText(expandableBeans.get(groupPosition).topContent);
        // The arrow is set on every bind, because a recycled row still shows the arrow from the
        // group it displayed before.
        if (isExpanded) {
            expandableViewHolder.arrowView.setImageResource(R.drawable.arrow_up_black_help);
        } else {
            expandableViewHolder.arrowView.setImageResource(R.drawable.arrow_down_black_help);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandableViewHolder expandableViewHolder ;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.help_expandable_child_item_layout,null);
            expandableViewHolder = new ExpandableViewHolder();
            expandableViewHolder.centerView = (TextView) convertView.findViewById(R.id.center_pro);
            expandableViewHolder.bottomView = (TextView) convertView.findViewById(R.id.bottom_pro);
            expandableViewHolder.lineView = convertView.findViewById(R.id.show_line);
            convertView.setTag(expandableViewHolder);
        } else {
            expandableViewHolder = (ExpandableViewHolder)convertView.getTag();
        }
        expandableViewHolder.centerView.setText(expandableBeans.get(groupPosition).cenBeans.get(childPosition).cenContent);
        // Only the first entry of bottBeans is shown, so each child needs at least one; an empty
        // list throws IndexOutOfBoundsException here.
        expandableViewHolder.bottomView.setText(expandableBeans.get(groupPosition)
                .cenBeans.get(childPosition).bottBeans.get(0).bottContent);
        // Both branches set both views, because a recycled child row keeps whatever visibility its
        // previous child left behind.
        if (expandableBeans.get(groupPosition)
                .cenBeans.get(childPosition).showView){
            expandableViewHolder.bottomView.setVisibility(View.VISIBLE);
            expandableViewHolder.lineView.setVisibility(View.VISIBLE);
        }else{
            expandableViewHolder.bottomView.setVisibility(View.GONE);
            expandableViewHolder.lineView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * A single holder type serves both row kinds: group rows fill only titleView and arrowView,
     * child rows fill only centerView, bottomView and lineView, and the fields for the other kind
     * stay null.
     */
    class ExpandableViewHolder{
        TextView titleView;
        TextView centerView;
        TextView bottomView;
        ImageView arrowView;
        View lineView;
    }
}
