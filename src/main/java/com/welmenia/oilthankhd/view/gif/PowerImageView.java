/*
 * Extends ImageView so that an android:src which decodes as a GIF is measured at the GIF's size
 * and drawn through GifView.decode and GifView.drawScaled. When decoding gives null, ImageView's
 * own measuring and drawing are used. The frame shown depends on the time since the first draw,
 * and onVisibilityChanged starts the redraw loop again.
 */
package com.welmenia.oilthankhd.view.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that plays its android:src in a loop when that is a GIF (a loading spinner, say) and
 * shows it as a plain image otherwise.
 */
public class PowerImageView extends ImageView {

    private Movie movie;
    private long startTime = 0;

    public PowerImageView(Context context) {
        // Built from code, the view has no attributes, so no GIF is decoded and it acts as a plain
        // ImageView.
        super(context);
    }

    public PowerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // The src resource id is read from the raw attributes and decoded a second time as a
            // Movie.
            movie = GifView.decode(context, attrs.getAttributeResourceValue(
                    "http://schemas.android.com/apk/res/android", "src", 0));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Asks for the GIF's pixel size plus padding; drawScaled then fits the frame into whatever
        // size is granted.
        setMeasuredDimension(resolveSize(movie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(movie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // With an 800 ms GIF, 1900 ms after the first draw it shows the frame at 300 ms. A zero
        // duration is treated as 1000 ms so the modulo never divides by zero.
        movie.setTime((int) ((now - startTime) % duration));
        GifView.drawScaled(canvas, movie, this);
        // Only keep animating while the spinner can be seen.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Redraws when the view becomes visible again, which restarts the
        // postInvalidateOnAnimation loop that stopped while it was hidden.
        if (movie != null && isShown()) {
            invalidate();
        }
    }
}
