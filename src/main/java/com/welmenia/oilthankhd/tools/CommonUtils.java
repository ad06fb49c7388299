package com.welmenia.oilthankhd.tools;

import android.content.Context;

/**
 * Older entry points of the analytics wrapper; each passes on to AnalyticsUtils.
 */
public class CommonUtils {

    /** Nothing to prepare: AnalyticsUtils is set up when the app starts. */
    public static void init() {
    }

    /**
     * Needs AnalyticsUtils.preInit or init to have run.
     */
    public static String getVersionName() {
        return AnalyticsUtils.getVersionName();
    }

    public static void onEvent(Context context, String eventId) {
        AnalyticsUtils.onEvent(context, eventId);
    }

    /** Records the event with the given id. */
    public static void saveValue(Context context, String eventId) {
        AnalyticsUtils.onEvent(context, eventId);
    }
}
