package com.welmenia.oilthankhd.tools;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Makes a view's background partly transparent (alpha 0-255), as pop-up screens use over the page below.
 */
public class ViewUtils {

    /**
     * A null view, or a view without a background, is left alone.
     */
    public static void setBackgroundAlpha(View view, int alpha) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            // mutate, so other views sharing this drawable keep their alpha.
            background.mutate().setAlpha(alpha);
        }
    }

    /**
     * Does the same as setBackgroundAlpha.
     */
    public static void adjustLayout(View view, int alpha) {
        setBackgroundAlpha(view, alpha);
    }
}
