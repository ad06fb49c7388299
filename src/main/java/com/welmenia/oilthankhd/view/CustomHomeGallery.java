/*
 * Shows adapter items as a looping horizontal carousel made of three full-size slot containers
 * stacked in this FrameLayout: one holds the current item, the others its previous and next
 * neighbours, each shifted sideways with scrollTo. Drags move all three together. On release or
 * fling, snapToSlot decides whether to advance, rotates the current slot, rebinds the slot left
 * behind and starts SlideAnimation to ease them to rest. A Handler loop advances on a timer once
 * the next image has loaded, and it pauses while a finger is down. setAdapter should run first,
 * and both listeners must be set before the first release.
 */
package com.welmenia.oilthankhd.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welmenia.oilthankhd.bean.PublishBeanImg;
import com.welmenia.oilthankhd.tools.AppConfig;

import java.util.ArrayList;

public class CustomHomeGallery extends FrameLayout {
    /**
     * Pixels of horizontal travel. A release within 30 px of the down point counts as a click, and
     * a drag or fling past 30 px sets the swipe sense or changes item.
     */
    private final int flingThreshold = 30;
    private int width = 0;

    /**
     * Highest adapter position, kept at 0 for a null or empty adapter; every index wrap goes
     * through it.
     */
    private int lastIndex = 0;
    /**
     * +1 means move to the previous item, -1 to the next, and 0 stay; snapToSlot consumes it and
     * resets it to 0.
     */
    private int scrollDirection = 0;
    public int swipeDirection = 1;

    public boolean touching = false;

    private boolean scrolling = false;

    /**
     * Fraction of the width a drag must cover to change item: with width 400, checkBounds gets a
     * threshold of 400 - 200 = 200 px either way.
     */
    private float slideRatio = 0.5f;
    /**
     * Gap in pixels between neighbouring slots, so the side slots sit width + 5 away.
     */
    private int offsetStep = 5;
    private long scrollStartTime = 0;
    private float scrollStartOffset = 0;

    private int animationDuration = 250;
    private int currentIndex = 0;
    /**
     * currentIndex is the adapter position on screen and currentSlot is which of the three slots
     * holds it; snapToSlot moves them together.
     */
    private int currentSlot = 0;

    private float touchDownX = 0;
    private ItemSlot[] slots;
    private Adapter adapter;

    private GestureDetector gestureDetector;
    private SlideAnimation slideAnimation;
    private Interpolator interpolator;
    private OnItemChangedListener onItemChangedListener;
    private OnItemClickListener itemClickListener;
    private Context context;

    private ArrayList<PublishBeanImg> focusTopicList;
    public interface OnItemChangedListener {
        void onItemChanged(int currentIndex);
    }

    public interface OnItemClickListener {
        void onItemClick(int currentIndex);
    }

    public CustomHomeGallery(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.context = context;
        slots = new ItemSlot[3];
        slots[0] = new ItemSlot(0, this);
        slots[1] = new ItemSlot(1, this);
        slots[2] = new ItemSlot(2, this);

        gestureDetector = new GestureDetector(new GestureListener());
        slideAnimation = new SlideAnimation();
        interpolator = AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator);
    }

    /**
     * Indices wrap around: with lastIndex 4, previousIndex(0) is 4 and nextIndex(4) is 0.
     */
    private int previousIndex(int currentIndex) {
        int previousIndex = currentIndex - 1;
        if (previousIndex < 0) {
            previousIndex = lastIndex;
        }
        return previousIndex;
    }

    private int nextIndex(int currentIndex) {
        int nextIndex = currentIndex + 1;
        if (nextIndex > lastIndex) {
            nextIndex = 0;
        }
        return nextIndex;
    }

    /**
     * Slots form a ring 0, 1, 2 and back to 0, so the previous and next slots of the current one
     * are always the other two.
     */
    private int previousSlot(int slot) {
        if (slot == 0)
            return 2;
        else
            return slot - 1;
    }

    private int nextSlot(int slot) {
        if (slot == 2)
            return 0;
        else
            return slot + 1;
    }

    /**
     * Commits the pending move and rebinds the slot that is now on the far side to the item beyond
     * the new current one. Example: slot 0 showing index 2 of 0..4 with scrollDirection -1 becomes
     * slot 1 showing 3, and slot 2, now its next slot, is rebound to index 4. With direction 0
     * nothing rotates and the slide just returns to rest.
     */
    private void snapToSlot() {
        int newSlot = currentSlot;
        touching = false;
        scrolling = false;

        int itemToBind = 0;
        int indexToBind = 0;


        if (scrollDirection > 0) {
            newSlot = previousSlot(currentSlot);
            currentIndex = previousIndex(currentIndex);

            itemToBind = nextSlot(currentSlot);
            indexToBind = previousIndex(currentIndex);

        }
        if (scrollDirection < 0) {
            newSlot = nextSlot(currentSlot);
            currentIndex = nextIndex(currentIndex);

            itemToBind = previousSlot(currentSlot);
            indexToBind = nextIndex(currentIndex);
        }
        // The change listener fires even when the item did not change, so it must be set before
        // any snap.
        onItemChangedListener.onItemChanged(currentIndex);

        // Rebinding happens only after a real move, so a snap back keeps the bound views as they
        // are.
        if (newSlot != currentSlot) {
            currentSlot = newSlot;
            slots[itemToBind].bindItem(indexToBind);
        }

        slots[currentSlot].focus();

        // slideTo must run before startAnimation so the start and end offsets refer to the new
        // current slot.
        slideAnimation.slideTo(currentSlot);
        this.startAnimation(slideAnimation);

        scrollDirection = 0;
    }

    /**
     * Offset of a slot's content relative to another slot. With width 400 the previous slot gets
     * 405 and the next gets -405, which as scrollX values place them left and right of the current
     * slot; the slot itself gets 0.
     */
    public int computeSlotOffset(int slot, int relativeToSlot) {
        int offset = width + offsetStep;
        if (slot == previousSlot(relativeToSlot))
            return offset;
        else if (slot == nextSlot(relativeToSlot))
            return offset * -1;
        else
            return 0;

    }

    public void scrollToPrevious() {
        scrollDirection = 1;
        snapToSlot();
    }

    public void scrollToNext() {
        scrollDirection = -1;
        snapToSlot();
    }

    /**
     * Only sets scrollDirection once the current slot is dragged past the threshold; otherwise the
     * 0 set in onDown stays and the snap returns to the same item. Dragging right gives a negative
     * scroll offset and selects the previous item.
     */
    void checkBounds() {
        float longPastThresh = width * slideRatio;
        int xRelThresh = width - (int) longPastThresh;

        int offset = slots[currentSlot].getScrollOffset();

        if (offset <= xRelThresh * -1)
            scrollDirection = 1;
        if (offset >= xRelThresh)
            scrollDirection = -1;
    }

    /**
     * One of the three stacked full-size containers; index is its fixed slot number 0..2, not an
     * adapter position.
     */
    private class ItemSlot {

        private LinearLayout container;
        private View itemView;
        private int index;


        ItemSlot(int slot, FrameLayout layout) {
            this.index = slot;
            container = new LinearLayout(context);
            container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            layout.addView(container);
        }

        public int getScrollOffset() {
            return container.getScrollX();
        }

        /**
         * The old view is handed back to the adapter for reuse. When the adapter is null or the
         * index is out of range, the previous view is simply put back.
         */
        public void bindItem(int index) {
            if (itemView != null)
                container.removeView(itemView);
            if (adapter != null && index >= 0 && index <= lastIndex && index < adapter.getCount())
                itemView = adapter.getView(index, itemView, container);


            if (itemView != null)
                container.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        }

        public void placeAt(int xOffset, int yOffset, int relativeToSlot) {
            int slotOffset = computeSlotOffset(this.index, relativeToSlot);
            container.scrollTo(slotOffset + xOffset, yOffset);
        }

        public void focus() {
            container.requestFocus();
        }
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
    }

    /**
     * Cancels any queued run first so at most one auto-scroll callback is pending; the delay is
     * AppConfig.retryCount milliseconds.
     */
    public void startAutoScroll() {
        stopAutoScroll();
        handler.postDelayed(autoScrollRunnable, AppConfig.retryCount);
    }

    /*自动轮播开始*/
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (focusTopicList != null && !focusTopicList.isEmpty() && !focusTopicList.get(currentIndex).isLoadImageOk) {
                slots[currentSlot].bindItem(currentIndex);
            }

            if (focusTopicList != null && !focusTopicList.isEmpty() && focusTopicList.get(nextIndex(currentIndex)).isLoadImageOk) {
                scrollToNext();
            } else {
                slots[nextSlot(currentSlot)].bindItem(nextIndex(currentIndex));
            }

            handler.postDelayed(this, AppConfig.retryCount);
        }
    };
    /**
     * Created without a Looper argument, so callbacks run on the thread that built the view.
     */
    final Handler handler = new Handler();

    /**
     * Used only as a per-frame callback: each frame moves the three slots with placeAt instead of
     * transforming this view.
     */
    private class SlideAnimation extends Animation {
        private boolean started = false;
        private int currentSlotIndex = 0;
        private int startOffset = 0;
        private int endOffset = 0;
        private int offsetDelta = 0;

        public void slideTo(int slotToView) {
            if (currentSlotIndex != slotToView) {
                // If a slide is still running and the new target lies in its same direction, the
                // slots first jump to that slide's end so the new slide starts from a settled
                // position.
                if (started) {
                    // just in case we move twice quickly
                    int slotDirection = slotToView == previousSlot(currentSlotIndex) ? 1 : -1;
                    int offsetDirection = offsetDelta < 0 ? 1 : -1;
                    if (slotDirection == offsetDirection) {
                        slots[0].placeAt(endOffset, 0, currentSlotIndex);
                        slots[1].placeAt(endOffset, 0, currentSlotIndex);
                        slots[2].placeAt(endOffset, 0, currentSlotIndex);
                    }
                }
                currentSlotIndex = slotToView;
            }
            // endOffset is always 0, because a slot measured against itself has no offset. Example
            // after scrollToNext from rest with width 400: the new slot sits at -405, so the slide
            // runs from -405 to 0 over 250 ms.
            startOffset = slots[currentSlotIndex].getScrollOffset();
            endOffset = computeSlotOffset(currentSlotIndex, currentSlotIndex);
            offsetDelta = endOffset - startOffset;
            this.setDuration(animationDuration);
            this.setInterpolator(interpolator);
            started = true;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (interpolatedTime > 1.0f)
                interpolatedTime = 1.0f;
            int thisOffset = startOffset + (int) ((float) offsetDelta * interpolatedTime);
            for (int i = 0; i < 3; i++) {
                // With no distance to cover, the slots are left where they are.
                if (offsetDelta != 0)
                    slots[i].placeAt(thisOffset, 0, currentSlotIndex);
            }
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation transformOut) {
            if (!super.getTransformation(currentTime, transformOut)) {
                slots[0].placeAt(endOffset, 0, currentSlotIndex);
                slots[1].placeAt(endOffset, 0, currentSlotIndex);
                slots[2].placeAt(endOffset, 0, currentSlotIndex);
                started = false;
                return false;
            } else {
                if (!touching)
                    return !scrolling;

                return false;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // width feeds every offset calculation; the slots are re-placed at rest only when the
        // bounds changed.
        width = right - left;

        if (changed) {
            slots[0].placeAt(0, 0, currentSlot);
            slots[1].placeAt(0, 0, currentSlot);
            slots[2].placeAt(0, 0, currentSlot);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so onDown, onScroll and onFling have already updated the state
        // checked below.
        boolean result = gestureDetector.onTouchEvent(event);
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            touchDownX = event.getX();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A release within 30 px is a click on the item shown before any snap; the click
            // listener must be set.
            if(Math.abs(event.getX() - touchDownX)<=flingThreshold) itemClickListener.onItemClick(currentIndex);
            // After a fling, snapToSlot has already cleared touching and scrolling, so this snap
            // only runs for a plain drag.
            if (touching || scrolling) {
                checkBounds();
                snapToSlot();
            }
            touching = false;

            // Auto-scroll resumes after every release, whether or not it was running before the
            // touch.
            this.startAutoScroll();
        }
        return result;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            // Any touch pauses auto-scroll and clears a pending direction, so a press without a
            // qualifying drag snaps back.
            stopAutoScroll();
            touching = true;
            scrollDirection = 0;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Direction comes from the distance between the down and current points, not from
            // velocity: more than 30 px leftward moves to the next item, and more than 30 px
            // rightward to the previous.
            if (e1.getX() - e2.getX() > flingThreshold) {
                swipeDirection = -1;
                scrollToNext();
            }
            if (e2.getX() - e1.getX() > flingThreshold) {
                swipeDirection = 1;
                scrollToPrevious();
            }
            return false;
        }

        /**
         * A long press ends touch handling by snapping back to the current item.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            scrollDirection = 0;
            snapToSlot();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX, float distanceY) {

            if (e2.getAction() == MotionEvent.ACTION_MOVE) {

                if (e1.getX() - e2.getX() > flingThreshold) {
                    swipeDirection = -1;
                }
                if (e2.getX() - e1.getX() > flingThreshold) {
                    swipeDirection = 1;
                }
                // The first move of a drag records when it began and where the current slot sat,
                // so later moves are measured from there.
                if (!scrolling) {
                    touching = true;
                    scrolling = true;
                    scrollDirection = 0;
                    scrollStartTime = System.currentTimeMillis();
                    scrollStartOffset = slots[currentSlot].getScrollOffset();
                }
                //控制拖动速度
                float srollTime = (System.currentTimeMillis() - scrollStartTime) / 1000f;
                float maxScroll = ((width / (animationDuration / 1000f)) * (srollTime));
                float scrollPos = e1.getX() - e2.getX();

                if (scrollPos < -1 * maxScroll) {
                    scrollPos = -1 * maxScroll;
                }
                if (scrollPos > maxScroll) {
                    scrollPos = maxScroll;
                }
                int newOffset = Math.round(scrollStartOffset + scrollPos);

                // The offset is then held within one width either way, so a drag never passes a
                // neighbour.
                if (newOffset >= width)
                    newOffset = width;
                else if (newOffset <= width * -1)
                    newOffset = width * -1;


                slots[0].placeAt(newOffset, 0, currentSlot);
                slots[1].placeAt(newOffset, 0, currentSlot);
                slots[2].placeAt(newOffset, 0, currentSlot);
            }
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            scrollDirection = 0;
            return false;
        }
    }

    /**
     * Resets to adapter position 0 in slot 0, with slot 1 bound to the next item and slot 2 to the
     * previous. For 5 items that is 0, 1 and 4, and for one item all three slots show item 0.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;

        if (adapter == null) {
            lastIndex = 0;
        } else {
            lastIndex = adapter.getCount() == 0 ? 0 : adapter.getCount() - 1;
        }

        currentIndex = 0;
        currentSlot = 0;

        slots[0].bindItem(currentIndex);
        slots[1].bindItem(nextIndex(currentIndex));
        slots[2].bindItem(previousIndex(currentIndex));

        slots[0].placeAt(0, 0, currentSlot);
        slots[1].placeAt(0, 0, currentSlot);
        slots[2].placeAt(0, 0, currentSlot);
    }

    /**
     * Supplies the isLoadImageOk flags that the auto-scroll loop checks by adapter position.
     */
    public void setFocusTopicList(ArrayList<PublishBeanImg> focusTopicList){
        this.focusTopicList = focusTopicList;
    }

    public void setOnItemChanged(OnItemChangedListener listener) {
        onItemChangedListener = listener;
    }

    public void setOnItemClick(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
