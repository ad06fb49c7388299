/*
 * Draws a toggle switch from three bitmaps: an on or off background, chosen by whether the thumb's
 * x is past half the background width, and a thumb drawn on top. The view is its own touch
 * listener. A press inside the background starts a drag, moves update thumbX, and release sets the
 * state by which half the finger lifted in, snaps the thumb and notifies the OnChangedListener.
 * While pressed the thumb follows the finger; otherwise its position comes from checked alone.
 */
package com.welmenia.oilthankhd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welmenia.oilthankhd.R;

/**
 * 自定义滑动的开关
 */

public class SlideSwitch extends View implements View.OnTouchListener
// 继承View类,并实现OnTouchLister接口,即处理触摸事件
{
    private boolean checked = false; // 是否处于“开”状态
    private boolean pressed = false; // 是否处于被点触状态
    /**
     * downX is where the press began; thumbX is the finger's x while pressed and, after release,
     * decides which background is drawn.
     */
    private float downX, thumbX;
    private Bitmap onBitmap; // “开”状态时的背景图片
    private Bitmap offBitmap; // “关”状态时的背景图片
    private Bitmap thumbBitmap; // 在开关上滑动的图片
    private OnChangedListener changedListener;

    public SlideSwitch(Context context) {
        super(context);
        loadBitmaps();
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
    }

    // 加载图片
    public void loadBitmaps() {
        onBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.on_btn);
        offBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.off_btn);
        thumbBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.white_btn);
        // Each call decodes all three bitmaps again and re-registers this view as its own touch
        // listener.
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        Bitmap bitmap;
        // The background switches at the midpoint: with a 100 px background, thumbX 49 draws off
        // and 50 draws on.
        if (thumbX < onBitmap.getWidth() / 2) {
            bitmap = offBitmap;
        } else {
            bitmap = onBitmap;
        }
        canvas.drawBitmap(bitmap, matrix, paint); // 画背景图
        // 画滑块内的小圆圈
        float thumbLeft;
        // While dragging, the thumb is centred on the finger: thumbX 60 with a 40 px thumb gives a
        // left edge of 40.
        if (pressed) {
            // 是否是按下状态,及按在触屏滑块上时
            if (thumbX >= onBitmap.getWidth()) {
                thumbLeft = onBitmap.getWidth()
                        - thumbBitmap.getWidth() / 2;
            } else {
                thumbLeft = thumbX - thumbBitmap.getWidth()
                        / 2;
            }
        } else {
            if (checked) {
                // 是什么状态判断滑块的位置
                thumbLeft = onBitmap.getWidth()
                        - thumbBitmap.getWidth();
            } else {
                thumbLeft = 0;
            }
        }
        // Keeps the thumb inside the background: its left edge stays within 0 to background width
        // minus thumb width, e.g. 0 to 60 for widths 100 and 40.
        if (thumbLeft < 0) {
            thumbLeft = 0;
        } else if (thumbLeft > onBitmap.getWidth() - thumbBitmap.getWidth()) {
            thumbLeft = onBitmap.getWidth() - thumbBitmap.getWidth();
        }
        canvas.drawBitmap(thumbBitmap, thumbLeft, 0, paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                // A press right of or below the background is refused by returning false, leaving
                // pressed and thumbX unchanged and skipping the redraw.
                if (event.getX() > offBitmap.getWidth()
                        || event.getY() > offBitmap.getHeight())
                    return false; // 不在控件上
                else {
                    pressed = true;
                    downX = event.getX();
                    thumbX = downX;
                }
                break;
            case MotionEvent.ACTION_MOVE: // 点击屏幕后移动
                thumbX = event.getX();
                break;
            case MotionEvent.ACTION_UP: // 放开
                pressed = false;
                // Release decides by where the finger lifts, not by how far it dragged: with a 100
                // px background and 40 px thumb, lifting at 50 or more turns it on and snaps
                // thumbX to 60, which still draws the on background.
                if (event.getX() >= onBitmap.getWidth() / 2) {
                    checked = true;
                    thumbX = onBitmap.getWidth() - thumbBitmap.getWidth();
                } else {
                    checked = false;
                    thumbX = 0;
                }
                // The listener is called on every handled release, even when the state did not
                // change.
                if (changedListener != null)
                    changedListener
                            .OnChanged(SlideSwitch.this, checked);
                break;
            default:
                break;
        }
        invalidate(); // 通知系统进行重绘操作
        // Every event except a refused press is consumed.
        return true;
    }

    /**
     * 设置初始时的状态
     *
     */
    public void setChecked(boolean checked) {
        // Sets the state without calling the listener; thumbX becomes offBitmap's width or 0,
        // which decides the background on the next draw.
        if (checked) {
            thumbX = offBitmap.getWidth();
        } else {
            thumbX = 0;
        }
        this.checked = checked;
    }

    /**
     * 接口:定义回调事件
     */
    public interface OnChangedListener {
        abstract void OnChanged(SlideSwitch obj, boolean checkState);
    }

    /**
     * 设置事件监听
     */
    public void setOnChangedListener(OnChangedListener listener) {
        changedListener = listener;
    }
}
