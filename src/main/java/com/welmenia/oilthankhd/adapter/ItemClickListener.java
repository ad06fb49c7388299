/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks.
 * onInterceptTouchEvent finds the child view under each touch and passes the event to a
 * GestureDetector. When the detector reports a completed single tap, onItemClick receives that
 * child and the touch is intercepted. Long presses are caught inside the detector's own listener,
 * which looks up the child again and reports onItemLongClick with the child's adapter position.
 */
package com.welmenia.oilthankhd.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ItemClickListener extends RecyclerView.SimpleOnItemTouchListener {
    private ItemClickCallback callback;
    GestureDetector gestureDetector;

    public ItemClickListener(final RecyclerView recyclerView,ItemClickCallback callback) {
        this.callback = callback;
        this.gestureDetector = new GestureDetector(recyclerView.getContext(),new GestureDetector.SimpleOnGestureListener() {
            // Returning true here makes gestureDetector.onTouchEvent return true on the up event
            // of a single tap, and that return value is what onInterceptTouchEvent uses to detect
            // a click.
            @Override public boolean onSingleTapUp(MotionEvent e)
            {
                return true;
            }

            @Override public void onLongPress(MotionEvent e)
            {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // The press can end up over a gap between rows, so a missing child means no
                // callback.
                if (child != null && ItemClickListener.this.callback != null)
                {
                    ItemClickListener.this.callback.onItemLongClick(child ,recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    public static interface ItemClickCallback
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    /**
     * Left empty, because the click has already been delivered by the time an intercepted gesture
     * arrives here.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e)
    {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event)
    {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        // The && stops at the first false test, so the detector sees the event in this condition
        // only when a child and a callback both exist.
        if (child != null &&callback != null &&gestureDetector.onTouchEvent(event))
        {
            callback.onItemClick(child, recyclerView.getChildPosition(child));
            return true;
        }
        gestureDetector.onTouchEvent(event);

        // Returning false leaves scrolling and any other touch handling to the RecyclerView.
        return false;
    }
}
