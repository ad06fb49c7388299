/*
 * Shows a small rounded text badge laid over a target view. The constructor styles the badge and
 * leaves it GONE. Given a target, it calls attachTo to wrap that target in a new FrameLayout. show
 * places the badge in that frame from the stored position and margins, and hide takes it out of
 * layout again.
 */
package com.welmenia.oilthankhd.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red badge (dot or count) drawn over a corner of a target view. The target is moved into a
 * FrameLayout that takes its place in the parent, and the badge is laid over it there.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");

    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMarginH;
    private int badgeMarginV;

    public BadgeView(Context context, View target) {
        super(context);
        // Margins and side padding both default to 5dp, which is 15px at density 3.
        int margin = DensityUtils.dp2px(context, 5);
        badgeMarginH = margin;
        badgeMarginV = margin;
        int padding = DensityUtils.dp2px(context, 5);
        setPadding(padding, 0, padding, 0);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        GradientDrawable background = new GradientDrawable();
        background.setColor(DEFAULT_BADGE_COLOR);
        background.setCornerRadius(DensityUtils.dp2px(context, 8));
        setBackground(background);
        setVisibility(View.GONE);
        // With a null target the badge is added to no layout here.
        if (target != null) {
            attachTo(target);
        }
    }

    private void attachTo(View target) {
        ViewParent parent = target.getParent();
        // A target with no ViewGroup parent, for instance one not yet added to a layout, is left
        // as is, and the badge stays unattached.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        // The frame takes the target's slot and layout params, so siblings keep their places. The
        // badge is added after the target so it is drawn above it.
        int index = group.indexOfChild(target);
        group.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        group.addView(container, index, lp);
        container.addView(target);
        container.addView(this);
        group.invalidate();
    }

    public void setBadgeCount(int count) {
        // Only sets the text; the badge stays hidden until show.
        setText(String.valueOf(count));
    }

    /** One of the POSITION_* values. */
    public void setBadgePosition(int position) {
        badgePosition = position;
    }

    /** Distances in px from the target's edges. */
    public void setBadgeMargin(int horizontal, int vertical) {
        badgeMarginH = horizontal;
        badgeMarginV = vertical;
    }

    public void show() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins apply only on the two edges the gravity sticks to, and CENTER ignores them. An
        // unknown position falls back to top right. Position and margins set later take effect at
        // the next show.
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
                break;
        }
        setLayoutParams(lp);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
