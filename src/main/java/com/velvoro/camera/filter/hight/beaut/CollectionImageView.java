/*
 * An ImageView whose measured height is replaced by its measured width after normal measurement.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CollectionImageView extends ImageView {

    public CollectionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Keeps the view square: height follows the measured width.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // A view measured 300 wide comes out 300 by 300, whatever height the parent offered.
        int height = getMeasuredWidth();
        setMeasuredDimension(width, height);
    }

}
