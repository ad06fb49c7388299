/*
 * FrameLayout that, once its own XML has been inflated, inflates indicator_layout and adds it as a
 * child, keeping references to its indicator and content views.
 */
package com.welmenia.oilthankhd.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welmenia.oilthankhd.R;

public class IndicatorView extends FrameLayout {

    private ScrollableIndicator indicator;
    private View indicatorContent;
    private Context context;
    public IndicatorView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public IndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated with no parent, so the root's layout attributes in that file are ignored and
        // addView supplies default FrameLayout params.
        View view = LayoutInflater.from(context).inflate(R.layout.indicator_layout,null);
        indicator = view.findViewById(R.id.indicator);
        indicatorContent = view.findViewById(R.id.indicator_content);
        this.addView(view);
    }
}
