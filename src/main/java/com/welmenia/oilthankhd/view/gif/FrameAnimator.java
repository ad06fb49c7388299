/*
 * Nothing plays until setEnabled(true) has been called before start(). Later frames and the end
 * callback run on the main looper, while the first frame runs on whichever thread calls start().
 * The runnable nextFrame and the index field carry the progress between posts. Calling
 * setEnabled(false) or start() again removes any frame still pending.
 */
package com.welmenia.oilthankhd.view.gif;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.frame.utils.PrefsHelper;
import com.welmenia.oilthankhd.fragment.callback.AnimationListener;

/**
 * Plays the drawables of an array resource once, in order, on an ImageView, each for the given
 * milliseconds, then calls the listener. Frames are decoded one at a time, scaled down to the
 * screen width saved in prefs ("screenW"), and the previous frame is freed.
 */
public class FrameAnimator {

    private final Context context;
    private final PrefsHelper prefs;
    private final ImageView imageView;
    private final int[] frames;
    private final int frameMs;
    private final AnimationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean enabled = false;
    private int index = 0;
    private Bitmap shown;

    public FrameAnimator(Context context, PrefsHelper prefs, ImageView imageView, int arrayRes, int ms,
                         AnimationListener listener) {
        this.context = context;
        this.prefs = prefs;
        this.imageView = imageView;
        this.frameMs = ms;
        this.listener = listener;
        // An entry that is not a resource reads as 0; showFrame skips it, but it still takes up
        // its frameMs slot.
        TypedArray array = context.getResources().obtainTypedArray(arrayRes);
        frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = array.getResourceId(i, 0);
        }
        array.recycle();
    }

    /**
     * Disabling stops a running animation where it is, without calling the listener.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            handler.removeCallbacks(nextFrame);
        }
    }

    public void start() {
        // Removing the pending frame first keeps a restart from leaving two chains posting at
        // once.
        handler.removeCallbacks(nextFrame);
        if (!enabled || imageView == null) {
            return;
        }
        index = 0;
        nextFrame.run();
    }

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!enabled) {
                return;
            }
            // This check runs one frameMs after the last frame appears, so the last frame also
            // gets its full time before the listener is called.
            if (index >= frames.length) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
                return;
            }
            showFrame(frames[index++]);
            handler.postDelayed(this, frameMs);
        }
    };

    private void showFrame(int resId) {
        if (resId == 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This decode reads only the size, without allocating pixels.
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int screenW = prefs == null ? 0 : prefs.getInt("screenW", 0);
        int sample = 1;
        // Doubles the sample while half the sampled width still reaches the screen width. A 2160
        // px frame on a 1080 px screen gives 2, since 2160 / 2 >= 1080 but 2160 / 4 < 1080. With
        // no stored width the sample stays 1.
        while (screenW > 0 && options.outWidth / (sample * 2) >= screenW) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (bitmap == null) {
            // When decoding fails, the view loads the resource itself, and shown stays as it was.
            imageView.setImageResource(resId);
            return;
        }
        imageView.setImageBitmap(bitmap);
        // The old bitmap is recycled only after the view already holds the new one.
        if (shown != null && shown != bitmap && !shown.isRecycled()) {
            shown.recycle();
        }
        shown = bitmap;
    }
}
