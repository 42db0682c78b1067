// Stand-in for QuadFlask's colour-picker library com.flask.colorpicker (not served): instead of a
// colour wheel, a row of swatches of `density` hues; a tap picks one.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
        setDensity(12);
    }

    /**
     * Builds a row of density equal-width swatches instead of the library's colour wheel; tapping
     * one sets the selected colour.
     */
    public void setDensity(int density) {
        removeAllViews();
        for (int i = 0; i < density; i++) {
            int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> selectedColor = color);
            addView(swatch, new LayoutParams(0, (int) (48 * getResources().getDisplayMetrics().density), 1f));
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }
}
