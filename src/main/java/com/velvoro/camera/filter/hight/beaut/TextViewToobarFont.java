/*
 * TextView that takes its typeface from the FontManager instance for the given context.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewToobarFont extends TextView {
    public TextViewToobarFont(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TextViewToobarFont(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Reads the typeface field directly, so FontManager must have it ready when a view is
        // inflated.
        setTypeface(FontManager.getInstance(context).typeface);
    }
}
