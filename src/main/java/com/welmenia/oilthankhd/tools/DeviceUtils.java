/*
 * Reads the device model and brand from Build and makes random device ids.
 */
package com.welmenia.oilthankhd.tools;

import android.os.Build;

import java.util.UUID;

/**
 * Device facts sent with each request.
 */
public class DeviceUtils {

    /**
     * Each call gives a new 32-char hex id: a random UUID without its four hyphens.
     */
    public static String generateDeviceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}
