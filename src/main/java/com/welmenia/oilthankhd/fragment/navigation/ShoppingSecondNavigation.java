/*
 * Manages a two-tab header that switches a ShoppingsFragment between two customer lists. The
 * fragment comes from ShoppingsFragment.addContent() at construction. bindViews then looks up the
 * tabs and labels them. setListeners wires each tab to log an analytics event, mark itself white
 * and the other gray, and ask the fragment for its list. Both handlers share the same fragment
 * instance.
 */
package com.welmenia.oilthankhd.fragment.navigation;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.fragment.ShoppingsFragment;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.frame.utils.DrawableUtils;

public class ShoppingSecondNavigation {

    private Context context;
    private LinearLayout essenceLayout, noticeLayout;
    private TextView essenceText, noticeText;
    /**
     * Kept for the object's lifetime and used by both handlers, so the normal and big lists load
     * into one fragment.
     */
    private ShoppingsFragment fragment;

    public ShoppingSecondNavigation(Context context) {
        this.context = context;
        fragment = ShoppingsFragment.addContent();
    }

    /**
     * 返回colorId 代表的颜色
     */
    private int color(int colorId) {
        // The resource is read as a string and parsed with Color.parseColor, which throws
        // IllegalArgumentException for values not shaped like #RRGGBB or #AARRGGBB.
        String color = context.getResources().getString(colorId);
        return Color.parseColor(color);
    }

    /**
     * Restyles only. It neither logs an event nor calls loadNormalList, so the fragment's content
     * is left as it is.
     */
    public void selectNotice() {
        // 选中通知
        noticeLayout.setBackgroundResource(R.drawable.message_navigation_left_white);
        noticeText.setTextColor(color(R.color.white));
        essenceLayout.setBackgroundResource(R.drawable.message_navigation_right_gray);
        essenceText.setTextColor(color(R.color.normal_colors));
    }

    /**
     * The only place the tab fields are assigned; any other method called earlier throws
     * NullPointerException.
     */
    public void bindViews(View rootView) {
        essenceLayout = (LinearLayout) rootView.findViewById(R.id.message_essence_layout);
        noticeLayout = (LinearLayout) rootView.findViewById(R.id.message_notice_layout);

        // 加精
        essenceText = (TextView) rootView.findViewById(R.id.message_essence);
        DrawableUtils.getDrawable(context, R.drawable.essence_round);

        // 通知
        noticeText = (TextView) rootView.findViewById(R.id.message_notice);

        noticeText.setText("普通客户");
        essenceText.setText("大客户");
    }

    public void setListeners() {
        // 普通客户
        noticeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // String.valueOf turns the numeric id into the String that the event call takes.
                AnalyticsUtils.onEvent(context, String.valueOf(3002)); // 统计

                // 选中普通客户
                noticeLayout.setBackgroundResource(R.drawable.message_navigation_left_white);
                noticeText.setTextColor(color(R.color.white));
                essenceLayout.setBackgroundResource(R.drawable.message_navigation_right_gray);
                essenceText.setTextColor(color(R.color.normal_colors));

                // Runs after the tabs are restyled, so a failing load leaves the left tab marked
                // as selected.
                fragment.loadNormalList();
            }
        });
        // 大客户
        essenceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This tab logs a different id from the left tab, so the two clicks are recorded
                // as separate events.
                AnalyticsUtils.onEvent(context, String.valueOf(3004)); // 统计

                // 选中大客户
                noticeLayout.setBackgroundResource(R.drawable.message_navigation_left_gray);
                noticeText.setTextColor(color(R.color.normal_colors));
                essenceLayout.setBackgroundResource(R.drawable.message_navigation_right_white);
                essenceText.setTextColor(color(R.color.white));

                fragment.loadBigList();
            }
        });

    }
}
