/*
 * A text view whose left, top and right compound drawables come from its attributes or setters and
 * are drawn at sizes set in attributes, 20 dp each by default. loadAttributes reads the drawables
 * and their sizes, onMeasure turns the sizes into bounds, and onDraw hands the drawables to
 * setCompoundDrawables. A drawable passed to a setter therefore gets its bounds only at the next
 * measure.
 */
package com.welmenia.oilthankhd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.welmenia.oilthankhd.R;

public class TextDrawable extends AppCompatTextView {

    private Drawable topDrawable;
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private Context context;
    private int topWidth;
    private int topHeight;
    private int rightWidth;
    private int rightHeight;
    private int leftWidth;
    private int leftHeight;
    public TextDrawable(Context context) {
        super(context);
        this.context = context;
        loadAttributes(context, null);

    }

    public TextDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadAttributes(context, attrs);

    }

    public TextDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.TextDrawable);
        // The code reads index 0 as the left drawable with 2 and 1 as its width and height, 3 as
        // the right drawable with 5 and 4, and 6 as the top drawable with 8 and 7.
        leftDrawable = array.getDrawable(0);
        rightDrawable = array.getDrawable(3);
        topDrawable = array.getDrawable(6);
        // Sizes are read only for drawables present in the attributes; a side whose drawable is
        // first given by a setter keeps width and height 0.
        if(leftDrawable != null) {
            leftWidth = array.getDimensionPixelOffset(2, dpToPx(context, 20));
            leftHeight = array.getDimensionPixelOffset(1, dpToPx(context, 20));
        }
        if(rightDrawable != null) {
            rightWidth = array.getDimensionPixelOffset(5, dpToPx(context, 20));
            rightHeight = array.getDimensionPixelOffset(4, dpToPx(context, 20));
        }
        if(topDrawable != null) {
            topWidth = array.getDimensionPixelOffset(8, dpToPx(context, 20));
            topHeight = array.getDimensionPixelOffset(7, dpToPx(context, 20));
        }
    }

    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 20 dp at density 2.625 gives 52.5 + 0.5 = 53.0, which
        // becomes 53.
        return (int) (dp * scale + 0.5f);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Hands the three drawables to the TextView on every draw, with no bottom drawable; their
        // bounds come from onMeasure.
        setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes each drawable after the superclass has measured; setCompoundDrawables uses these
        // bounds as given.
        if(leftDrawable != null) {
            leftDrawable.setBounds(0, 0, leftWidth, leftHeight);
        }
        if(rightDrawable != null) {
            rightDrawable.setBounds(0, 0, rightWidth, rightHeight);
        }
        if(topDrawable != null) {
            topDrawable.setBounds(0, 0, topWidth, topHeight);
        }
    }

    /**
     * Replaces the top drawable, whatever the general name suggests.
     */
    public void setDrawable(Drawable drawable) {
        topDrawable = drawable;
        invalidate();
    }

    public void setDrawableLeft(int resId) {
        leftDrawable = context.getResources().getDrawable(resId);
        invalidate();
    }

    public void setDrawableLeft(Drawable drawable) {
        leftDrawable = drawable;
        invalidate();
    }

    public void setDrawableRight(int resId) {
        rightDrawable = context.getResources().getDrawable(resId);
        invalidate();
    }

    public void setDrawableRight(Drawable drawable) {
        rightDrawable = drawable;
        invalidate();
    }

    public void setDrawableTop(int resId) {
        topDrawable = context.getResources().getDrawable(resId);
        invalidate();
    }
}
