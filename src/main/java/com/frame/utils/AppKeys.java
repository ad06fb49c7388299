package com.frame.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * The app's key sent with every request, and the encoding of values handed to the backend.
 */
public class AppKeys {
    public static final String key = "oilthank";

    public static String encode(String text) {
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
