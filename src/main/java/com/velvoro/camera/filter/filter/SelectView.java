/*
 * Draws the saturation/value square for the current hue and reports touches as colours. hsv is the
 * only state: updateHue and setColor rewrite it and rebuild the gradient, touches set its
 * saturation and value, and getColorSelection turns it back into an ARGB colour. The shader needs
 * a measured size, so createShader does nothing until onSizeChanged supplies one.
 */
package com.velvoro.camera.filter.filter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Saturation/value square for the hue of HueView: saturation grows to the right, value to the top.
 */
public class SelectView extends View {

    public final float[] hsv = {0f, 1f, 1f};
    public final Paint paint = new Paint();
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        thumbPaint.setColor(Color.WHITE);
    }

    public final void createShader() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A white-to-black vertical gradient multiplied by a white-to-pure-hue horizontal one
        // gives value from top to bottom and saturation from left to right.
        Shader value = new LinearGradient(0, 0, 0, getHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(0, 0, getWidth(), 0, Color.WHITE,
                Color.HSVToColor(new float[]{hsv[0], 1f, 1f}), Shader.TileMode.CLAMP);
        paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
    }

    public void updateHue(float hue, boolean notify) {
        hsv[0] = hue;
        createShader();
        invalidate();
        // setColor never notifies and updateHue only when asked, so a colour set from code does
        // not echo back to the listener.
        if (listener != null && notify) {
            listener.onSelectedColorChanged(getColorSelection());
        }
    }

    public int getColorSelection() {
        return Color.HSVToColor(hsv);
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        createShader();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both values are clamped to 0..1, so dragging outside the square stays pinned to its
        // edge. Example: x 150 on a 100 px wide view gives saturation 1.
        hsv[1] = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        // y is flipped, so the top row has value 1 and the bottom row value 0.
        hsv[2] = Math.max(0f, Math.min(1f, 1f - event.getY() / getHeight()));
        invalidate();
        if (listener != null) {
            listener.onSelectedColorChanged(getColorSelection());
        }
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createShader();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        canvas.drawCircle(hsv[1] * getWidth(), (1f - hsv[2]) * getHeight(), 6 * getResources().getDisplayMetrics().density, thumbPaint);
    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public OnColorSelectedListener listener;

    public interface OnColorSelectedListener {
        void onSelectedColorChanged(int color);
    }
}
