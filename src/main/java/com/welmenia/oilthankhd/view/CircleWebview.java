/*
 * Gives a WebView rounded corners by rendering it off screen. draw sends the normal WebView output
 * into a fresh ARGB bitmap, erases a small wedge at each corner with a DST_OUT paint, then copies
 * the bitmap onto the real canvas and recycles it. Width and height come from onMeasure. The
 * scroll offsets are read at the start of each draw, so the wedges follow the visible window over
 * scrolled content. The radius starts at 12 pixels, and setRadius takes effect on the next draw.
 */
package com.welmenia.oilthankhd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CircleWebview extends WebView {


    public CircleWebview(Context context) {
        this(context, null);
    }

    public CircleWebview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    // 需要透明的画笔
    private Paint cornerPaint;
    // 普通画笔(不使用混合模式)
    private Paint clearPaint;

    // 圆角半径
    private float radius = 12;

    /**
     * width and height hold the last measured size. scrollX and scrollY are refreshed by draw
     * before the corner methods read them, so those methods only give correct shapes when called
     * from draw.
     */
    private int width, height, scrollX, scrollY;

    private void initPaints(Context context) {
        cornerPaint = new Paint();
        cornerPaint.setColor(0xffffffff);
        cornerPaint.setAntiAlias(true);  // 抗锯齿
        // DST_OUT: 取目标图像位于除源图像之外的区域。也就是只显示目标图像在源图像之外的部分
        // 这里DST_OUT模式可以让四个画圆角图案与原图重叠的圆角部分剔除，也就最终产生圆角边框的WebView效果。
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // With no transfer mode this paint draws the bitmap with normal source-over blending, so
        // the cleared corners stay transparent and show what lies beneath.
        clearPaint = new Paint();
        clearPaint.setXfermode(null);
    }

    /**
     * Each corner path is the area between two view edges and a quarter circle. With radius 12 the
     * arc lies in a 24 by 24 box at the corner, and filling the enclosed wedge with DST_OUT clears
     * those pixels to transparent.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX, radius);
        path.lineTo(scrollX, scrollY);
        path.lineTo(radius, scrollY);

        // 源图像在左上角加上个半径为R的圆
        path.arcTo(new RectF(scrollX, scrollY, scrollX + radius * 2, scrollY + radius * 2), -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX, scrollY + height - radius);
        path.lineTo(scrollX, scrollY + height);
        path.lineTo(scrollX + radius, scrollY + height);

        // 源图像在左下角加上个半径为R的圆
        path.arcTo(new RectF(scrollX, scrollY + height - radius * 2, scrollX + radius * 2, scrollY + height), 90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX + width - radius, scrollY + height);
        path.lineTo(scrollX + width, scrollY + height);
        path.lineTo(scrollX + width, scrollY + height - radius);

        // 源图像在右下角加上个半径为R的圆
        path.arcTo(new RectF(scrollX + width - radius * 2, scrollY + height - radius * 2, scrollX + width, scrollY + height), 0, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX + width, scrollY + radius);
        path.lineTo(scrollX + width, scrollY);
        path.lineTo(scrollX + width - radius, scrollY);

        // 源图像在右上角加上个半径为R的圆
        path.arcTo(new RectF(scrollX + width - radius * 2, scrollY, scrollX + width, scrollY + radius * 2), -90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        scrollX = getScrollX();
        scrollY = getScrollY();
        // The bitmap spans from the content origin to the bottom right of the visible window,
        // because super.draw paints at content coordinates, where the visible part starts at
        // scrollX, scrollY rather than at 0, 0.
        Bitmap bitmap = Bitmap.createBitmap(scrollX+width, scrollY+height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        //这里调用super.draw()渲染的是没有圆角效果的Webview内容
        super.draw(c);

        //四个drawXXConer()代表绘制的四个圆角图案，画完之后直接整个离屏就返回圆角图案产生的透明内容
        drawTopLeftCorner(c);
        drawTopRightCorner(c);
        drawBottomLeftCorner(c);
        drawBottomRightCorner(c);

        //把带有圆角效果的Webview内容直接一次性绘制出来
        canvas.drawBitmap(bitmap, 0, 0, clearPaint);
        // A new bitmap is allocated on every frame, so it is recycled as soon as its pixels have
        // been copied.
        bitmap.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    /**
     *  设置圆角半径
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

}
