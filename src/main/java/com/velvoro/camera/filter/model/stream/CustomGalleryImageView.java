/*
 * ImageView that lets the normal measure pass run and then forces its height to equal the measured
 * width, so a 300px-wide cell becomes 300 x 300 whatever the height spec says.
 */
package com.velvoro.camera.filter.model.stream;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomGalleryImageView extends ImageView {
    public CustomGalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sq = getMeasuredWidth();
        setMeasuredDimension(sq, sq);
    }

    public CustomGalleryImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
