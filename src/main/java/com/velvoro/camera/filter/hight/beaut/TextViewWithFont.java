/*
 * TextView that applies a regular-weight font from assets, loading it only once for all instances.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithFont extends TextView {
    /**
     * Loaded by the first instance constructed and reused by every later one, so the asset is read
     * only once per process.
     */
    public static Typeface sharedTypeface;

    public TextViewWithFont(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TextViewWithFont(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Only the first construction finds the field null and reads the asset.
        if (sharedTypeface == null) {
            sharedTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Hornbill-Personal-Regular.otf");
        }
        setTypeface(sharedTypeface);
    }
}
