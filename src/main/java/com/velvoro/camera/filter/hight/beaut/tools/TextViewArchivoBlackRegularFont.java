/*
 * TextView that, in both inflation constructors, loads fonts/Davida-Regular.ttf from the app
 * assets and sets it as its typeface; the two-argument form passes style 0 on.
 */
package com.velvoro.camera.filter.hight.beaut.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewArchivoBlackRegularFont extends TextView{

  public TextViewArchivoBlackRegularFont(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TextViewArchivoBlackRegularFont(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Davida-Regular.ttf"));
  }
}
