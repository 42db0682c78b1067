/*
 * A TextView that sets its typeface to fonts/Hornbill-Personal-Regular.otf from assets, the same
 * font that applyTabFont in ImageUtils puts on tab labels. The two-argument constructor forwards
 * with defStyle 0.
 */
package com.velvoro.camera.filter.reflect.adapter.check;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFontMain extends TextView {
    public CustomFontMain(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CustomFontMain(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Hornbill-Personal-Regular.otf"));
    }
}
