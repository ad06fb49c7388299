/*
 * Draws a vertical picker from a WheelAdapter and keeps currentItem in step with drags and flings.
 * The wheel's place is handled as one pixel position, currentItem * itemHeight - offset. Drags and
 * Scroller steps both go through setPosition, which clamps the position, picks the nearest item
 * and keeps the remainder in offset. When the finger lifts with no fling running, or when a fling
 * ends with no finger down, justify scrolls away the leftover offset. Every change of currentItem
 * made through changeCurrent tells the listeners the old and new index.
 */
package com.welmenia.oilthankhd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.welmenia.oilthankhd.adapter.OnWheelChangedListener;
import com.welmenia.oilthankhd.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows the adapter's items around the selected one, scrolls and flings
 * with the finger, snaps to an item and reports each change of the current item.
 */
public class WheelView extends View {

    private WheelAdapter adapter;
    private int currentItem = 0;
    /**
     * The number of rows shown, which also sets the measured height; setVisibleItems keeps it at
     * least 1.
     */
    private int visibleItems = 5;
    /** Pixel distance of the drawn items from the rest position of currentItem. */
    private float offset = 0;
    /**
     * Each row is 2.2 times the text size; 16 sp at density 1 gives 35 px (35.2 truncated).
     */
    private int itemHeight;
    /**
     * True from ACTION_DOWN until UP or CANCEL. While it is set, computeScroll leaves snapping to
     * the touch-up handling.
     */
    private boolean touching = false;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        itemHeight = (int) (textPaint.getTextSize() * 2.2f);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling or snap, so the wheel follows the finger from
                // wherever it stopped.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, and adding it moves the position
                // towards later items.
                setPosition(getPosition() + distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings over the whole range, from 0 to the last item's position. The velocity is
                // negated because an upward finger gives a negative velocityY but has to raise the
                // position. computeScroll then passes each step to setPosition.
                int max = Math.max(0, getItemsCount() - 1) * itemHeight;
                scroller.fling(0, Math.round(getPosition()), 0, (int) -velocityY, 0, 0, 0, max);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        offset = 0;
        int count = getItemsCount();
        // The adapter's index wins when it falls inside the list; otherwise the old index is
        // clamped, so item 7 with a new 5-item list becomes 4 and an empty list gives 0.
        // currentItem is set directly here, so listeners are not told.
        if (adapter != null && adapter.getIndex() >= 0 && adapter.getIndex() < count) {
            currentItem = adapter.getIndex();
        } else {
            // A shorter list keeps the wheel on its last item instead of an empty row.
            currentItem = Math.max(0, Math.min(currentItem, count - 1));
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Selects an item without animation; indexes outside the adapter are ignored. Listeners hear
     * of it only when the index really changes.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0 || index < 0 || index >= count) {
            return;
        }
        scroller.forceFinished(true);
        offset = 0;
        changeCurrent(index);
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float getPosition() {
        // For example, item 3 with itemHeight 35 and offset 10 gives 95.
        return currentItem * itemHeight - offset;
    }

    /** Moves the wheel to a pixel position, clamped to the first and last items. */
    private void setPosition(float position) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float max = (count - 1) * itemHeight;
        // Clamps the position, rounds it to the nearest item and keeps the rest in offset. A
        // position of 95 with itemHeight 35 gives item 3 (2.71 rounded) and offset 10, so the rows
        // are drawn 10 px lower than at rest.
        position = Math.max(0, Math.min(position, max));
        int item = Math.round(position / itemHeight);
        offset = item * itemHeight - position;
        changeCurrent(item);
        invalidate();
    }

    private void changeCurrent(int item) {
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            // Loops over a copy, so a listener may add listeners during its callback without a
            // ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, item);
            }
        }
    }

    /** Scrolls the rest of the way onto the nearest item. */
    private void justify() {
        // Scrolls by offset pixels over 200 ms to currentItem * itemHeight; with item 3 and offset
        // 10 it runs from 95 to 105. An offset that rounds to 0 is simply cleared.
        if (Math.round(offset) != 0) {
            scroller.startScroll(0, Math.round(getPosition()), 0, Math.round(offset), 200);
            invalidate();
        } else {
            offset = 0;
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each Scroller step moves the wheel. Once the scroller has finished and no finger is
            // down, justify snaps; a snap that has landed leaves offset 0, so the next justify
            // only redraws. Otherwise another frame is requested.
            setPosition(scroller.getCurrY());
            if (scroller.isFinished() && !touching) {
                justify();
            } else {
                postInvalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true here still takes the touch, so a parent can't act on a disabled or empty
        // wheel either.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            if (getParent() != null) {
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // If this gesture started a fling, computeScroll snaps when the fling ends; otherwise
            // the wheel snaps now.
            if (scroller.isFinished()) {
                justify();
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            String item = adapter.getItem(i);
            if (item != null) {
                textWidth = Math.max(textWidth, textPaint.measureText(item));
            }
        }
        // The width fits the widest item plus one itemHeight of margin. The height fits
        // visibleItems rows, for example 5 * 35 = 175 px plus padding.
        int width = (int) textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centerY - itemHeight / 2f;
        // The two lines frame the selected row, one itemHeight tall around the centre.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);

        int count = getItemsCount();
        // One extra row is drawn on each side so that items sliding in show at the edges. With 5
        // rows visible, that covers currentItem - 3 to currentItem + 3.
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moves the baseline so the middle of the text sits on y.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            String text = adapter.getItem(i);
            if (text == null) {
                continue;
            }
            float y = centerY + (i - currentItem) * itemHeight + offset;
            float distance = Math.abs(y - centerY) / itemHeight;
            // Rows within half a row of the centre are black. The rest fade with distance: alpha
            // 155 at 1 row, 110 at 2, never below 40.
            if (distance < 0.5f) {
                textPaint.setColor(Color.BLACK);
            } else {
                int alpha = (int) Math.max(40, 200 - distance * 45);
                textPaint.setColor(Color.argb(alpha, 0x66, 0x66, 0x66));
            }
            canvas.drawText(text, centerX, y + baseline, textPaint);
        }
    }
}
