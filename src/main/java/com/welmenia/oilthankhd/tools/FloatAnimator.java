/*
 * Wraps a ValueAnimator. setValues and the two listener setters only store state in fields. start
 * builds a fresh animator from the current values and passes each frame and the end to whichever
 * listeners are set at that moment.
 */
package com.welmenia.oilthankhd.tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Runs a float from one value to another over a duration, reporting each value and the end.
 */
public class FloatAnimator {

    public interface ValueUpdateListener {
        void onUpdate(float value);
    }

    public interface AnimationEndListener {
        void onEnd(Animator animation);
    }

    /**
     * from, to and duration are 0 until setValues runs, so a start before it runs from 0 to 0 with
     * no duration.
     */
    private float from;
    private float to;
    private long duration;
    private ValueUpdateListener updateListener;
    private AnimationEndListener endListener;

    public void setValues(float from, float to, long duration) {
        this.from = from;
        this.to = to;
        this.duration = duration;
    }

    public void setUpdateListener(ValueUpdateListener listener) {
        this.updateListener = listener;
    }

    public void setEndListener(AnimationEndListener listener) {
        this.endListener = listener;
    }

    /**
     * No reference to the animator is kept, so a second start runs alongside the first rather than
     * replacing it.
     */
    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The listener fields are read on each frame, so replacing a listener during a run
                // takes effect at once.
                if (updateListener != null) {
                    updateListener.onUpdate((Float) animation.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.onEnd(animation);
                }
            }
        });
        animator.start();
    }
}
