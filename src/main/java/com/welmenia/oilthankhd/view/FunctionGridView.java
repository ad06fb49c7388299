/*
 * GridView meant to sit inside a scrolling parent. It swallows move events so it never scrolls
 * itself, and it measures at full content height so every row shows.
 */
package com.welmenia.oilthankhd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class FunctionGridView extends GridView {
    public FunctionGridView(Context context) {
        super(context);
    }

    public FunctionGridView(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public FunctionGridView(Context context,  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_MOVE){
            return true;//禁止Gridview进行滑动
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs keep the mode in the top two bits, so the size is shifted right by 2 to
        // fit; AT_MOST with this size lets GridView report the height of all rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
