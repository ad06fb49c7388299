/*
 * Draws one row's part of a vertical timeline. The orange circle sits at the centre of the view.
 * The begin line runs from the top edge down to the circle and the end line from the circle to the
 * bottom edge, so rows stacked without gaps join into one line. Setting a line to null leaves that
 * side blank, which lets a row end the timeline at its marker.
 */
package com.welmenia.oilthankhd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Timeline column of one row: a round marker in the middle, a line above it to the previous row
 * and a line below it to the next; a null line drawable leaves that side empty.
 */
public class TimeLineMarker extends View {

    private Drawable beginLine = new ColorDrawable(Color.parseColor("#DDDDDD"));
    private Drawable endLine = new ColorDrawable(Color.parseColor("#DDDDDD"));
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int markerSize;
    private final int lineSize;

    public TimeLineMarker(Context context) {
        this(context, null);
    }

    public TimeLineMarker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        markerSize = (int) (12 * density);
        lineSize = Math.max(1, (int) (2 * density));
        markerPaint.setColor(Color.parseColor("#F39800"));
    }

    public void setBeginLine(Drawable beginLine) {
        this.beginLine = beginLine;
        invalidate();
    }

    public void setEndLine(Drawable endLine) {
        this.endLine = endLine;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the marker plus padding in each direction; a taller exact height from the row
        // only lengthens the lines, because the circle keeps markerSize.
        int size = markerSize + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec),
                resolveSize(markerSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each line is lineSize wide and centred on centerX, and it stops at the circle's edge.
        // For example, with a height of 100 and a 24 px marker, the begin line covers 0 to 38 and
        // the end line covers 62 to 100.
        int centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int centerY = getHeight() / 2;
        int half = markerSize / 2;
        int lineLeft = centerX - lineSize / 2;
        if (beginLine != null) {
            beginLine.setBounds(lineLeft, 0, lineLeft + lineSize, centerY - half);
            beginLine.draw(canvas);
        }
        if (endLine != null) {
            endLine.setBounds(lineLeft, centerY + half, lineLeft + lineSize, getHeight());
            endLine.draw(canvas);
        }
        canvas.drawCircle(centerX, centerY, half, markerPaint);
    }
}
