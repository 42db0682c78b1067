// Stand-in for QuadFlask's colour-picker library com.flask.colorpicker (not served): the positive-button callback.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
