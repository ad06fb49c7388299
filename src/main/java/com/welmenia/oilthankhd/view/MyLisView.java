/*
 * ListView that always reports fixedWidth by fixedHeight as its measured size after the normal
 * measure pass; callers set both public fields, and unset fields leave it 0 by 0.
 */
package com.welmenia.oilthankhd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyLisView extends ListView {
    public int fixedWidth;
    public int fixedHeight;

    public MyLisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(fixedWidth, fixedHeight);
    }
}
