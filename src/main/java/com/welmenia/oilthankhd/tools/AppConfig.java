package com.welmenia.oilthankhd.tools;

/**
 * App-wide settings: screen density, debug switch, and the banner's page-turn delay in ms.
 */
public class AppConfig {
    public static float ratio = 1f;
    public static boolean debugMode = false;
    /**
     * Read as milliseconds: 3000 turns the banner every three seconds.
     */
    public static int retryCount = 3000;
}
