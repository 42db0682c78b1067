/*
 * Base for vertical slider views. On each size change it derives a content area from the padding,
 * a centred 12dp track inside it, and a shadowed thumb bitmap as wide as the content. Touches
 * become a 0–1 fraction down the track that is handed to the subclass through onPositionChanged,
 * and drawThumb draws the cached bitmap at a given fraction. shadowBitmap stays null until the
 * first size change, so thumb drawing is skipped before layout.
 */
package com.velvoro.camera.filter.inter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class AbstractSliderView extends View {
    public final RectF contentRect;
    public final RectF trackRect;
    public final float density;
    public Bitmap shadowBitmap;
    public final Paint paint = new Paint();
    public AbstractSliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractSliderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setFilterBitmap(true);
        contentRect = new RectF();
        trackRect = new RectF();
        density = getResources().getDisplayMetrics().density;
    }

    public void drawThumb(Canvas canvas, float position) {
        if (shadowBitmap != null) {
            // Fraction 0 is the track top and 1 its bottom; the bitmap is then centred vertically
            // on that point.
            float top = trackRect.top + trackRect.height() * position;
            top -= shadowBitmap.getHeight() / 2f;
            float left = trackRect.centerX() - shadowBitmap.getWidth() / 2;
            // canvas是画布对象
            canvas.drawBitmap(shadowBitmap, left, top, paint);
        }
    }

    /**
     * Builds a white bar 3dp tall and as wide as contentRect, padded by shadow radius and offset
     * so the blur fits; at density 2 with 100px content the bitmap is 112 x 26 px and the bar
     * starts at (6, 10).
     */
    public final void createShadow() {
        float shadowSize = 3.0f * density;
        float shadowOffset = 2.0f * density;
        float thumbHeight = 3.0f * density;
        float thumbWidth = contentRect.width();
        float bitmapWidth = thumbWidth + shadowSize * 2f;
        float bitmapHeight = (shadowSize + shadowOffset) * 2f + thumbHeight;

        Paint paintShadow = new Paint();
        paintShadow.setAntiAlias(true);
        paintShadow.setStyle(Paint.Style.FILL);
        paintShadow.setColor(Color.WHITE);
        paintShadow.setShadowLayer(shadowSize, 0, shadowOffset, 0x7f000000);

        float left = shadowSize;
        float top = shadowSize + shadowOffset;
        RectF thumbRect = new RectF(left, top, left + thumbWidth, top + thumbHeight);
        shadowBitmap = Bitmap.createBitmap(
                (int) Math.ceil(bitmapWidth),
                (int) Math.ceil(bitmapHeight),
                Bitmap.Config.ARGB_8888);
        shadowBitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(shadowBitmap);
        canvas.drawRect(thumbRect, paintShadow);
    }

    // 抽象方法，子类实现
    public abstract void onPositionChanged(float position);

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = w - getPaddingRight();
        float bottom = h - getPaddingBottom();
        contentRect.set(left, top, right, bottom);

        // 默认使用 12dp为统一宽度
        float trackWidth = 12 * density;
        trackRect.set(
                contentRect.left + (contentRect.width() - trackWidth) / 2f,
                contentRect.top,
                contentRect.right - (contentRect.width() - trackWidth) / 2f,
                contentRect.bottom);

        // Runs last because the thumb width comes from the contentRect set above.
        createShadow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 计算出当前点在 trackRect中的百分位置
        float position = (event.getY() - trackRect.top) / trackRect.height();
        // Example: track top 10, height 200 and touch y 60 give 0.25; points above or below the
        // track clamp to 0 or 1.
        if (position < 0.0f) {
            position = 0.0f;
        } else if (position > 1.0f) {
            position = 1.0f;
        }
        onPositionChanged(position);
        // Consuming every event keeps move events coming after the down, so dragging updates
        // continuously.
        return true;
    }
}
