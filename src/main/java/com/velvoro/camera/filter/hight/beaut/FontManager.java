/*
 * Loads one bold typeface from the assets folder and shares it through a lazily created static
 * instance.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

    public static FontManager instance = null;

    public Typeface typeface;

    public FontManager(Context context) {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Hornbill-Personal-Bold.otf");
    }

    public static FontManager getInstance(Context context) {
        // The first caller's context builds the instance, and contexts passed later are ignored.
        if (instance == null) {
            instance = new FontManager(context);
        }
        return instance;
    }



}
