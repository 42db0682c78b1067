/*
 * Vertical hue slider. After each size change it builds a gradient of every hue over the track and
 * draws it with the thumb at the current hue. Touch positions map to hue 360 at the top down to 0
 * at the bottom; updateHue stores the hue, redraws from any thread and, when asked, tells the
 * listener.
 */
package com.velvoro.camera.filter.process.active;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.velvoro.camera.filter.inter.AbstractSliderView;

import threading.ThreadUtils;

public class HueView extends AbstractSliderView {

    public final int maxHue = 360;
    public float hue = 0;
    public final Paint gradientPaint = new Paint();
    public Shader gradientShader;

    public HueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }


    @Override
    public void onPositionChanged(float position) {
        // 360 - position * 360  做 HSV 合成
        updateHue(360.0f - position * 360.0f, true);
    }

    public final void createGradient() {
        // Gradient 颜色集合包括 H 的 0 - 360 全角度色
        int[] colors = new int[maxHue + 1];
        float[] positions = new float[maxHue + 1];

        // 361 stops run from hue 360 at the top to 0 at the bottom, at positions i/360, matching
        // the mapping in onPositionChanged.
        for (int i = 0; i < maxHue + 1; i++) {
            // Gradient 相对位置 0.0 - 1.0
            positions[i] = i / (float) maxHue;
            // HSV颜色转换
            colors[i] = Color.HSVToColor(new float[]{360 - i, 1f, 1f});
        }
        this.gradientShader = new LinearGradient(
                trackRect.left,
                trackRect.top,
                trackRect.left,
                trackRect.bottom, colors, positions, Shader.TileMode.CLAMP);
    }

    public final void updateHue(float hue, boolean notify) {
        this.hue = hue;
        // invalidate must be called on the UI thread; postInvalidate queues the redraw from other
        // threads.
        if (ThreadUtils.isMainThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
        // 如果需要支持滑动的同时，回调颜色选择变化
        if (listener != null && notify) {
            listener.onHueChanged(this.hue);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        contentRect.set(0, 0, getWidth(), getHeight());
        // 渲染 gradient 渐变色
        gradientPaint.setShader(gradientShader);
        canvas.drawRoundRect(trackRect, 2 * density, 2 * density, gradientPaint);
        // Inverse of onPositionChanged: hue 270 gives (360 - 270) / 360 = 0.25, the same point a
        // touch a quarter down the track selects.
        drawThumb(canvas, (maxHue - hue) / maxHue);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after super so the gradient spans the trackRect just set.
        createGradient();
    }

    public void setHueSelection(float hue) {
        // Programmatic set: redraws but does not call the listener.
        updateHue(hue, false);
    }

    public void setListener(OnHueChangedListener listener) {
        this.listener = listener;
    }

    public OnHueChangedListener listener;

    public interface OnHueChangedListener {
        void onHueChanged(float h);
    }
}
