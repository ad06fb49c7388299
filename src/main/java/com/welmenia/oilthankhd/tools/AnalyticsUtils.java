/*
 * Forwards page and event calls to MobclickAgent and keeps the application context for
 * getVersionName.
 */
package com.welmenia.oilthankhd.tools;

import android.content.Context;

import com.frame.utils.ySysInfoUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * The app's wrapper of the analytics SDK: page visits and events.
 */
public class AnalyticsUtils {
    /**
     * Set by preInit or init; until one of them runs, getVersionName passes null.
     */
    private static Context appContext;

    public static void preInit(Context context, String appKey, String channel) {
        appContext = context.getApplicationContext();
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        appContext = context.getApplicationContext();
    }

    public static void onPageStart(Context context, String page) {
        // Only the context reaches MobclickAgent. The page name is not passed on, and onPageEnd
        // does the same.
        MobclickAgent.onResume(context);
    }

    public static void onPageEnd(Context context, String page) {
        MobclickAgent.onPause(context);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static String getVersionName() {
        return ySysInfoUtils.getVersionName(appContext);
    }
}
