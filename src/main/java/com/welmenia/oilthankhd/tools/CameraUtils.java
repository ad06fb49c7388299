package com.welmenia.oilthankhd.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Opens the camera app to take a photo into the given file uri; the result comes back to the
 * activity under the request code.
 */
public class CameraUtils {

    /**
     * With EXTRA_OUTPUT the photo is written to outputUri, so read it there rather than from the
     * result intent.
     */
    public static void openCamera(Activity activity, Uri outputUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // Lets the camera app write into a content uri owned by this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
