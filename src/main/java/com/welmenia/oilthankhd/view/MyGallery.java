/*
 * Gallery that turns every fling into one left or right D-pad key press, so a fling moves by a
 * single item instead of coasting across several.
 */
package com.welmenia.oilthankhd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        int kEvent;
        // A positive velocity, with the finger moving right, selects the item to the left; zero
        // counts as right.
        if (velocityX > 0) {
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        }  else {
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        }

        super.onKeyDown(kEvent, null);
        return false;
    }

}
