/*
 * TextView that loads a bold font from assets in its constructor.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewNunitoBoldFont extends TextView {
    public TextViewNunitoBoldFont(Context context, AttributeSet attributeSet) {
        // Passes 0 as the default style attribute, so both constructors set the typeface.
        this(context, attributeSet, 0);
    }

    public TextViewNunitoBoldFont(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Hornbill-Personal-Bold.otf"));
    }
}
