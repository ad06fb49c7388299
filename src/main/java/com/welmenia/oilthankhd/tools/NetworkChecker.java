/*
 * Answers whether a network is connected by handing straight to ApkDownloader.isNetworkAvailable;
 * isAvailable and isConnected return that same answer under other names.
 */
package com.welmenia.oilthankhd.tools;

import android.content.Context;

import com.welmenia.oilthankhd.page.ApkDownloader;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkChecker {

    public static boolean isNetworkAvailable(Context context) {
        return ApkDownloader.isNetworkAvailable(context);
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }
}
