/*
 * Builds the pool on the first request and hands that same instance to every later caller; the
 * getter is synchronized, so two threads asking at once can't create two pools.
 */
package com.welmenia.oilthankhd.tools;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's one shared pool for background work (database writes, file saves, shares).
 */
public class ThreadPoolManager {

    private static ThreadPoolExecutor executor;

    public static synchronized ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            int cpus = Runtime.getRuntime().availableProcessors();
            // Core and maximum sizes are both cores + 1 (9 on an 8-core device), and the unbounded
            // queue holds extra tasks instead of adding threads.
            executor = new ThreadPoolExecutor(cpus + 1, cpus + 1, 30L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }
}
