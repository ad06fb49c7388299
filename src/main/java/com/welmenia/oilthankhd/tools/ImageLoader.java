package com.welmenia.oilthankhd.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

/**
 * The app's image loading, one instance over Glide: network pictures and resources into image views.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private ImageLoader() {
    }

    /**
     * Created on first use; synchronized so two threads can't each make one.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** Loads the picture as a still bitmap. */
    public void loadBitmap(Context context, String url, ImageView imageView) {
        // asBitmap shows only the first frame of an animated picture.
        Glide.with(context).load(url).asBitmap().into(imageView);
    }

    /** Loads the picture as a still bitmap; the view keeps its current image while loading and if the load fails. */
    public void loadBitmapDefault(Context context, String url, ImageView imageView) {
        // Taken before the request starts. If the view is empty, nothing shows while loading or on
        // failure.
        Drawable current = imageView.getDrawable();
        Glide.with(context).load(url).asBitmap().placeholder(current).error(current).into(imageView);
    }

    /** Loads the picture scaled to fill the view, cropping the overflow. */
    public void loadCentered(Context context, String url, ImageView imageView) {
        // Glide ties the request to the context's lifecycle, so pass the screen showing the view.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    /** Loads the picture; the resource shows while loading, when the url is empty and when the load fails. */
    public void loadWithFallback(Context context, String url, int resId, ImageView imageView) {
        Glide.with(context).load(url).placeholder(resId).fallback(resId).error(resId).into(imageView);
    }

    /** Loads the picture; the resource shows if the load fails. */
    public void loadWithError(Context context, String url, ImageView imageView, int errorResId) {
        Glide.with(context).load(url).error(errorResId).into(imageView);
    }

    /** Shows a drawable resource, at once: a local picture needs no loading, and setting the same one again lays nothing out. */
    public void loadResource(Context context, int resId, ImageView imageView) {
        imageView.setImageResource(resId);
    }

    /** Loads the picture; the resource shows while loading and if the load fails. */
    public void display(Context context, String url, ImageView imageView, int resId) {
        Glide.with(context).load(url).placeholder(resId).error(resId).into(imageView);
    }

    /** Loads the picture into a target; the resource shows while loading and if the load fails. */
    public void displayInto(Context context, String url, Target<GlideDrawable> target, int resId) {
        Glide.with(context).load(url).placeholder(resId).error(resId).into(target);
    }

    /** Loads the picture into a target, fading it in; the resource shows if the load fails. */
    public void loadWithCrossFade(Context context, String url, Target<GlideDrawable> target, int errorResId) {
        Glide.with(context).load(url).crossFade().error(errorResId).into(target);
    }
}
