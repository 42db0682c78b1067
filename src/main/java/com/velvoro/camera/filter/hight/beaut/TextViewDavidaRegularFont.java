/*
 * TextView that sets its typeface from a cursive font asset whenever an instance is constructed.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewDavidaRegularFont extends TextView {
    public TextViewDavidaRegularFont(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TextViewDavidaRegularFont(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // A new Typeface is loaded from assets for every instance, with no caching.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "font_text/smoothy_cursive.ttf"));
    }
}
