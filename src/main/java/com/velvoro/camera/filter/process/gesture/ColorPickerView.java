/*
 * Compound colour picker that inflates a layout holding a hue slider, a selection view and an
 * alpha slider, and registers itself as each one's listener. Hue changes are passed on to the
 * selection view; a newly selected colour is given to the alpha view, and each selection or alpha
 * change reports a combined ARGB colour to the outer listener.
 */
package com.velvoro.camera.filter.process.gesture;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velvoro.camera.filter.filter.SelectView;
import com.velvoro.camera.filter.filter.provider.activity.AlphaView;
import com.velvoro.camera.filter.process.active.HueView;

import selfie.camera.filter.R;

public class ColorPickerView extends LinearLayout implements HueView.OnHueChangedListener,
        AlphaView.OnAlphaChangedListener, SelectView.OnColorSelectedListener {
    public final HueView hueView;
    public final AlphaView alphaView;
    public final SelectView selectView;

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaches the inflated children to this view, so the findViewById calls below find them.
        LinearLayout.inflate(context, R.layout.im_widget_color_picker, this);

        hueView = findViewById(R.id.color_picker_hue);
        alphaView = findViewById(R.id.color_picker_alpha);
        selectView = findViewById(R.id.color_picker_select);

        // set listener
        hueView.setListener(this);
        alphaView.setListener(this);
        selectView.setListener(this);
    }

    @Override
    public void onSelectedColorChanged(int color) {
        alphaView.setColor(color);
        notifyColorChanged();
    }

    @Override
    public void onAlphaChanged(int alpha) {
        notifyColorChanged();
    }

    @Override
    public void onHueChanged(float h) {
        selectView.updateHue(h, true);
    }

    // 外部传入监听器
    public OnColorChangedListener listener;
    // 定义内部接口
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }
    // 内部回调执行监听器的回调方法
    public final void notifyColorChanged() {
        if (listener != null) {
            int color = selectView.getColorSelection();
            int alpha = alphaView.getAlphaSelection();
            // RGB comes from the selection view and alpha from the alpha view: colour 0xFF3366CC
            // with alpha 128 gives 0x803366CC.
            int argb = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
            listener.onColorChanged(argb);
        }
    }

    public void setListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the children from one colour: the hue slider gets the HSV hue without notifying, and
     * the alpha view is passed 255 and false rather than the colour's own alpha.
     */
    public void setSelectedColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color,hsv);
        hueView.setHueSelection(hsv[0]);
        selectView.setColor(color);
        alphaView.setColor(color);
        alphaView.updateAlpha(255,false);
    }
}
