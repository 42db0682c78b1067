/*
 * Turns a slider position into an alpha byte and back again. A drag reaches onPositionChanged as a
 * 0..1 position, updateAlpha stores the value and redraws, and onDraw maps it back to a thumb
 * position over a gradient built from the colour. The gradient is tied to the track rectangle, so
 * it is rebuilt on every size change and every colour change.
 */
package com.velvoro.camera.filter.filter.provider.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.velvoro.camera.filter.inter.AbstractSliderView;

/**
 * Vertical alpha slider beside HueView: the top of the track is opaque (255), the bottom
 * transparent (0); the track shows the current colour fading out.
 */
public class AlphaView extends AbstractSliderView {

    public int alphaSelection = 255;
    public int color = Color.WHITE;
    public final Paint gradientPaint = new Paint();

    public AlphaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onPositionChanged(float position) {
        // Position 0 (the top) gives 255 and position 1 gives 0; position 0.5 gives 127.5, which
        // rounds up to 128.
        updateAlpha(Math.round(255 * (1 - position)), true);
    }

    public final void createGradient() {
        // Forces full alpha, so the gradient runs from the solid colour to the same RGB at alpha
        // 0, whatever alpha the given colour had.
        int opaque = color | 0xFF000000;
        gradientPaint.setShader(new LinearGradient(trackRect.left, trackRect.top, trackRect.left, trackRect.bottom,
                opaque, opaque & 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    public void setColor(int color) {
        this.color = color;
        createGradient();
        invalidate();
    }

    public int getAlphaSelection() {
        return alphaSelection;
    }

    /**
     * With notify false the value and thumb change without the listener being called, so a caller
     * setting the value from outside does not get it reported back.
     */
    public void updateAlpha(int alpha, boolean notify) {
        this.alphaSelection = alpha;
        invalidate();
        if (listener != null && notify) {
            listener.onAlphaChanged(alpha);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(trackRect, 2 * density, 2 * density, gradientPaint);
        // Inverse of onPositionChanged: alpha 128 puts the thumb at 127/255 ≈ 0.498.
        drawThumb(canvas, (255 - alphaSelection) / 255f);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createGradient();
    }

    public void setListener(OnAlphaChangedListener listener) {
        this.listener = listener;
    }

    public OnAlphaChangedListener listener;

    public interface OnAlphaChangedListener {
        void onAlphaChanged(int alpha);
    }
}
