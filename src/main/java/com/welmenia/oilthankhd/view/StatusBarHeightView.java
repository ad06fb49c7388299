/*
 * A LinearLayout that reserves room for the status bar, whose height is read from the platform's
 * status_bar_height dimension on API 19 and above and is 0 below that. The useStatusBarPadding
 * attribute picks the mode: 0 makes the view exactly that tall without measuring its children, and
 * 1 measures normally and uses the height as top padding.
 */
package com.welmenia.oilthankhd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welmenia.oilthankhd.R;

public class StatusBarHeightView extends LinearLayout {
    private int statusBarHeight;
    private int useStatusBarPadding;

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        // 获取状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // On API 19 and above, a failed id lookup (0) leaves the height at 0.
        if (Build.VERSION.SDK_INT >= 19) {
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            // Reads the styleable's first attribute with 0 as the default; with no attrs the field
            // also stays 0, which gives the fixed-height mode.
            useStatusBarPadding = typedArray.getInt(0, 0);
            typedArray.recycle();
        }

        if (useStatusBarPadding == 1) {
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (useStatusBarPadding == 0) {
            // Width follows the parent's spec as usual, but the height is forced to the status bar
            // height whatever the spec allows.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
