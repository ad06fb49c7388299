/*
 * Draws an on/off switch and animates between the two states. A tap reaches toggle() through the
 * click listener; toggle() flips the state and then tells the listener. toggleOn and toggleOff use
 * the same setState but tell no one. setState animates fraction towards 0 or 1 over 200 ms, and
 * onDraw takes the track colour, the shrinking white inside and the knob position from fraction
 * alone.
 */
package com.welmenia.oilthankhd.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a sliding knob; a tap flips it and reports the new
 * state, toggleOn()/toggleOff() set it from code without reporting.
 */
public class ToggleButton extends View {

    private static final int ON_COLOR = Color.parseColor("#4EBB7F");
    private static final int OFF_BORDER_COLOR = Color.parseColor("#DADBDA");

    /**
     * on changes at once, while fraction only catches up during the animation.
     */
    private boolean on = false;
    /** Knob position, 0 = off (left) to 1 = on (right). */
    private float fraction = 0;
    private ValueAnimator animator;
    private OnToggleChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public interface OnToggleChangedListener {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Taps are handled as ordinary clicks, so anything that triggers performClick also flips
        // the switch.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        this.listener = listener;
    }

    public void toggleOn() {
        setState(true);
    }

    public void toggleOff() {
        setState(false);
    }

    private void toggle() {
        setState(!on);
        if (listener != null) {
            // The listener gets the new state as soon as it is set, while the knob is still
            // moving.
            listener.onToggle(on);
        }
    }

    private void setState(boolean state) {
        on = state;
        // The animator in flight is cancelled and the new one starts from the current fraction, so
        // a quick second tap turns back from midway (say from 0.6 to 0) instead of jumping.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(fraction, on ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 x 30 dp; an exact size from the parent replaces it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A radius of half the height makes the track ends semicircles. The border is one
        // fifteenth of the height and at least 1 px, so a height of 90 gives 6.
        float radius = height / 2f;
        float border = Math.max(1f, height / 15f);
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);

        // Track: grey outline when off, filling with the on colour as the knob moves right.
        paint.setColor(blend(OFF_BORDER_COLOR, ON_COLOR, fraction));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The white inside shrinks from radius - border at fraction 0 to nothing at 1, and its
        // width shrinks alike, uncovering the coloured track. With radius 45, border 6 and
        // fraction 0.5, the white inside is 19.5.
        float inner = (1f - fraction) * (radius - border);
        if (inner > 0) {
            paint.setColor(Color.WHITE);
            RectF inside = new RectF(rect.centerX() - (width / 2f - border) * (1f - fraction),
                    rect.centerY() - inner, rect.centerX() + (width / 2f - border) * (1f - fraction),
                    rect.centerY() + inner);
            canvas.drawRoundRect(inside, inner, inner, paint);
        }

        float knobRadius = radius - border;
        // knobX moves from rect.left + radius when off to rect.right - radius when on, so the knob
        // stays within the rounded ends.
        float knobX = rect.left + radius + fraction * (width - 2 * radius);
        paint.setColor(OFF_BORDER_COLOR);
        // A grey circle half a border larger is drawn under the white knob and shows as a thin
        // ring around it.
        canvas.drawCircle(knobX, rect.centerY(), knobRadius + border / 2f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, rect.centerY(), knobRadius, paint);
    }

    private static int blend(int from, int to, float f) {
        // Mixes each channel in a straight line: f = 0 gives from, f = 1 gives to, and 0.5 the
        // midpoint. The result is always opaque.
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }
}
