package com.welmenia.oilthankhd.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns a bitmap into the bytes a share message carries.
 */
public class BitmapUtils {

    /**
     * PNG is lossless, so the quality 100 has no effect. With recycle set, the bitmap can't be
     * used after this call.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
