/*
 * TextView subclass that adds no behaviour; both constructors only reach the TextView
 * constructors.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewCountWithFont extends TextView {
    public TextViewCountWithFont(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TextViewCountWithFont(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
