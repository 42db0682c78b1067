/*
 * TextView that loads fonts/TitilliumWeb-Regular.ttf from the app assets and sets it as its
 * typeface; the two-argument constructor passes style 0 on.
 */
package com.velvoro.camera.filter.inter.properties;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewTitilliumWebFont extends TextView{

  public TextViewTitilliumWebFont(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TextViewTitilliumWebFont(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Regular.ttf"));
  }
}
