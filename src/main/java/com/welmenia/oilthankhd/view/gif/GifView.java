package com.welmenia.oilthankhd.view.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a GIF resource in a loop, scaled to fit the view; pause() freezes it on the current frame
 * and destroy() drops the decoded GIF.
 */
public class GifView extends View {

    private Movie movie;
    private long startTime = 0;
    private boolean paused = false;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A GIF is decoded only when the view is inflated with android:src.
        if (attrs != null) {
            movie = decode(context, attrs.getAttributeResourceValue(
                    "http://schemas.android.com/apk/res/android", "src", 0));
        }
    }

    /**
     * Returns null when the resource is missing or not a GIF the platform can decode.
     */
    static Movie decode(Context context, int resId) {
        if (resId == 0) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resId);
            Movie m = Movie.decodeStream(in);
            // Zero-sized movies count as undecodable, which also keeps drawScaled from dividing by
            // zero.
            return m != null && m.width() > 0 && m.height() > 0 ? m : null;
        } catch (Throwable e) {
            // No GIF decoder (or no such resource): nothing is drawn.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
        // Also stops the redraw loop; onDraw draws nothing from now on.
        paused = true;
        movie = null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a movie, the view measures as its padding only.
        int w = movie == null ? 0 : movie.width();
        int h = movie == null ? 0 : movie.height();
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // The animation clock starts at the first draw.
        if (startTime == 0) {
            startTime = now;
        }
        // A GIF that reports no duration loops on a 1000 ms clock.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // While paused the frame time stays the same and no further frame is scheduled.
        if (!paused) {
            movie.setTime((int) ((now - startTime) % duration));
        }
        drawScaled(canvas, movie, this);
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }

    /** Draws the current frame of the movie centred in the view's content area, fitted inside. */
    static void drawScaled(Canvas canvas, Movie movie, View view) {
        float availW = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float availH = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        // Fits inside using the smaller ratio: a 200x100 GIF in 100x100 scales by 0.5 and is drawn
        // 100x50, with 25 px above and below.
        float scale = Math.min(availW / movie.width(), availH / movie.height());
        // Nothing is drawn when the content area has no room.
        if (scale <= 0) {
            return;
        }
        // The translate and scale apply to this movie only and are undone by restore.
        canvas.save();
        canvas.translate(view.getPaddingLeft() + (availW - movie.width() * scale) / 2f,
                view.getPaddingTop() + (availH - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
    }
}
