/*
 * Static settings read across the app: the context stored by AppLifecycle.init, a 30 s timeout, a
 * temp-file suffix and the cap that both loaders' trimQueue enforces.
 */
package com.frame.app;

import android.content.Context;

public class AppConfig {
    public static Context appContext;
    public static int timeoutMillis = 30000;
    public static String tempSuffix = ".temp";
    public static int maxQueueSize = 10;
}
