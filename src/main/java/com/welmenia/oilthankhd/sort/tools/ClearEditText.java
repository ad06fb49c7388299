/*
 * Adds a tap-to-clear icon to an EditText. The constructor picks the icon once and hides it. The
 * focus listener and text watcher, both this view itself, show the icon only while the box has
 * focus and holds text. onTouchEvent empties the text when a touch is released over the icon's
 * horizontal span.
 */
package com.welmenia.oilthankhd.sort.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.welmenia.oilthankhd.R;

/**
 * Search box with a clear icon at its right end, shown while it has focus and text; tapping the
 * icon empties the box. The icon is the android:drawableRight if set, R.drawable.delete otherwise.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearDrawable;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 of the compound drawables is the right one; a drawable with empty bounds would
        // draw at zero size, so such a drawable gets its intrinsic size as bounds.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.delete);
            // The fallback icon is 18 dp square, truncated rather than rounded, e.g. 27 px at
            // density 1.5.
            int size = (int) (18 * getResources().getDisplayMetrics().density);
            clearDrawable.setBounds(0, 0, size, size);
        } else if (clearDrawable.getBounds().isEmpty()) {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        // The icon stays hidden until focus and text are both present; hasFocus starts false.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reading the current right drawable means a touch counts only while the icon is shown.
        Drawable icon = getCompoundDrawables()[2];
        if (icon != null && event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            // The icon span lies between the padding-right edge and the total padding-right edge;
            // e.g. width 300, total right padding 60 and right padding 10 accept an x strictly
            // between 240 and 290.
            boolean onIcon = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight();
            if (onIcon) {
                setText("");
            }
        }
        // The event still reaches EditText, so the same touch also moves focus and the cursor as
        // usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // s is the new text; focus comes from the hasFocus field that onFocusChange keeps, since
        // the watcher receives no focus state.
        setClearIconVisible(hasFocus && s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Keeps the left, top and bottom drawables and swaps only the right one.
     */
    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }
}
