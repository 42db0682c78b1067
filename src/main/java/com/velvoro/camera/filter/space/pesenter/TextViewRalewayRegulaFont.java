/*
 * A TextView that always renders in fonts/Raleway-Regular.ttf from assets. Layout inflation calls
 * the two-argument constructor, which forwards with defStyle 0 to the constructor that sets the
 * typeface.
 */
package com.velvoro.camera.filter.space.pesenter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewRalewayRegulaFont extends TextView {
    public TextViewRalewayRegulaFont(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public TextViewRalewayRegulaFont(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-Regular.ttf"));

    }
}
