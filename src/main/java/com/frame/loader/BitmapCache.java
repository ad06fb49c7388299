/*
 * Static state shared by both image loaders. lruCache holds decoded bitmaps by task key and evicts
 * past maxSize. loadingKeys lists keys whose load is still wanted: each loader checks it after
 * reading bytes and drops the result when the key is gone.
 */
package com.frame.loader;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>Description: 图片缓存类 </p>
 */
public class BitmapCache {

    public static Bitmap evictedBitmap;
    /**
     * Read on every insert by removeEldestEntry, so a change applies at the next put; the map's
     * initial capacity uses the value at class load, 20 / 2 = 10.
     */
    public static int maxSize = 20;
    private static boolean cacheEnabled = true;
    public static String cacheFolder = "/testxtest/";
    public static final HashMap<String, Boolean> requestedKeys = new HashMap<String, Boolean>();
    /**
     * 保存的都是当前正在下载中的图片，每下载完一个就会清空对应的key
     */
    public static final HashMap<String, Boolean> loadingKeys = new HashMap<String, Boolean>();
    /**
     * accessOrder is true, so get and put move an entry to the end and the eldest entry is the
     * least recently used.
     */
    public static final HashMap<String, Bitmap> lruCache = new LinkedHashMap<String, Bitmap>(
            maxSize / 2, 0.75f, true) {

        // LinkedHashMap calls this after each put; with maxSize 20, adding a 21st distinct key
        // evicts the least recently used bitmap, which evictedBitmap holds only until it is reset
        // to null.
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            if (size() > maxSize) {
                synchronized (lruCache) {
                    evictedBitmap = eldest.getValue();
                    lruCache.remove(eldest.getKey());
                    evictedBitmap = null;
                }
                return true;
            } else {
                return false;
            }
        }
    };
}
