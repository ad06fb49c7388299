package com.welmenia.oilthankhd.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps a full-screen page's content above the soft keyboard: when the visible area changes, the
 * content view's height is set to the visible height (adjustResize does not do it in full screen).
 */
public class KeyboardAdjuster {

    private final FrameLayout contentFrame;
    private int previousVisibleHeight;

    public static void assist(Activity activity) {
        new KeyboardAdjuster(activity);
    }

    /**
     * The listener holds this object, which lives as long as the content frame's view tree
     * observer.
     */
    private KeyboardAdjuster(Activity activity) {
        contentFrame = (FrameLayout) activity.findViewById(android.R.id.content);
        contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });
    }

    private void resizeContent() {
        View content = contentFrame.getChildAt(0);
        if (content == null) {
            return;
        }
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // The bottom of the visible frame is used as the height, since a full-screen page starts
        // at the top of the window.
        int visibleHeight = visible.bottom;
        // Layouts that don't change the visible area are skipped, so the requestLayout below
        // doesn't feed back into itself.
        if (visibleHeight == previousVisibleHeight) {
            return;
        }
        int fullHeight = content.getRootView().getHeight();
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        // A hidden height change of more than a quarter of the screen means the keyboard opened.
        if (fullHeight - visibleHeight > fullHeight / 4) {
            // With a 1920 px root and a visible bottom of 1100, the 820 px hidden exceeds 480, so
            // content becomes 1100 px tall.
            lp.height = visibleHeight;
        } else {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        content.requestLayout();
        previousVisibleHeight = visibleHeight;
    }
}
