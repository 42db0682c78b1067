/*
 * A TextView that loads fonts/FlamencoD.ttf from the app's assets in its three-argument
 * constructor. The two-argument constructor, used when inflating layouts, forwards to it with
 * defStyle 0, so each instance creates its own Typeface.
 */
package com.velvoro.camera.filter.program;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewTitleHome4Font extends TextView {
    public TextViewTitleHome4Font(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public TextViewTitleHome4Font(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/FlamencoD.ttf"));

    }
}
