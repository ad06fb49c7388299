package com.welmenia.oilthankhd.tools;

import com.frame.utils.LogUtils;

/**
 * Work done when the process starts, before the application is created.
 */
public class StartupTasks {

    public static void init() {
        // Log output is on only if AppConfig.debugMode is set at this point.
        LogUtils.enabled = AppConfig.debugMode;
    }
}
