/*
 * Keeps a two-tab header in sync with the selected tab. bindViews looks up the left notice tab and
 * the right essence tab in a root view. The select methods then swap the white and gray drawables
 * and text colors and show the container. Clicks on either tab go to the activity passed to
 * setListeners.
 */
package com.welmenia.oilthankhd.fragment.navigation;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.MessageNewActy;
import com.welmenia.oilthankhd.R;

public class MessageTabNavigation {

    private Context context;
    private LinearLayout essenceLayout, noticeLayout;
    private TextView essenceText, noticeText;
    LinearLayout container;
    RelativeLayout contentLayout;

    public MessageTabNavigation(Context context, LinearLayout container,RelativeLayout contentLayout) {
        this.context = context;
        this.container = container;
        this.contentLayout = contentLayout;
    }

    /**
     * 返回colorId 代表的颜色
     */
    private int color(int colorId) {
        // Reads the resource as a string and parses it with Color.parseColor, which throws
        // IllegalArgumentException unless the value has a form such as #RRGGBB or #AARRGGBB.
        String color = context.getResources().getString(colorId);
        return Color.parseColor(color);
    }

    /**
     * Call bindViews first; until then the tab fields are null and this throws
     * NullPointerException.
     */
    public void selectNotice() {
        // 选中通知
        noticeLayout.setBackgroundResource(R.drawable.message_navigation_left_white);
        noticeText.setTextColor(color(R.color.white));
        essenceLayout.setBackgroundResource(R.drawable.message_navigation_right_gray);
        essenceText.setTextColor(color(R.color.normal_colors));
        container.setVisibility(View.VISIBLE);
    }

    /**
     * The tab fields are set only here, so this must run before the select, listener and clickable
     * methods.
     */
    public void bindViews(View rootView) {
        essenceLayout = (LinearLayout) rootView.findViewById(R.id.message_essence_layout);
        noticeLayout = (LinearLayout) rootView.findViewById(R.id.message_notice_layout);

        essenceText = (TextView) rootView.findViewById(R.id.message_essence);
        noticeText = (TextView) rootView.findViewById(R.id.message_notice);

        essenceText.setText(R.string.message_essence);
        noticeText.setText(R.string.message_notice);
    }

    /**
     * The activity must tell the two tabs apart by view. setOnClickListener also makes each text
     * view clickable again, undoing an earlier setTabsClickable(false).
     */
    public void setListeners(MessageNewActy messageNewActy) {
        noticeText.setOnClickListener(messageNewActy);
        essenceText.setOnClickListener(messageNewActy);
    }

    /**
     * Only the text views are toggled; the surrounding layouts keep their own clickable state.
     */
    public void setTabsClickable(final boolean clickable) {
        noticeText.setClickable(clickable);
        essenceText.setClickable(clickable);

    }

    public void selectEssence() {
        // 选中加精
        essenceLayout.setBackgroundResource(R.drawable.message_navigation_right_white);
        essenceText.setTextColor(color(R.color.white));
        noticeLayout.setBackgroundResource(R.drawable.message_navigation_left_gray);
        noticeText.setTextColor(color(R.color.normal_colors));
        container.setVisibility(View.VISIBLE);
    }
}
