package com.welmenia.oilthankhd.tools;

import android.app.Activity;
import android.content.Context;

/**
 * Records the screen width when a screen is created, for layouts that size items by it.
 */
public class AppInitializer {

    private static int screenWidth;

    /**
     * Each call overwrites the width, so the last created screen's orientation wins.
     */
    public static void init(Activity activity) {
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    /** The recorded width in px, or the context's own before any screen has started. */
    public static int getScreenWidth(Context context) {
        // Zero means init has not run yet.
        if (screenWidth > 0) {
            return screenWidth;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
