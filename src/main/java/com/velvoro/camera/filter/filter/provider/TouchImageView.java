/*
 * Keeps one Matrix as the image's whole transform: the pinch listener post-multiplies scale steps
 * around the focus point, onTouchEvent post-multiplies translations, and each change is pushed to
 * the view with setImageMatrix.
 */
package com.velvoro.camera.filter.filter.provider;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user zooms with two fingers (1x to 4x, around the fingers' focus) and pans
 * with one.
 */
public class TouchImageView extends ImageView {

    public final Matrix zoomMatrix = new Matrix();
    /**
     * Running zoom, kept within 1 to 4 so the next pinch step can be clamped against it; the
     * matrix itself is never read back.
     */
    public float scale = 1f;
    public float lastX, lastY;
    public final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the target zoom, then divides by the current zoom to get the step: at
                // scale 3.5 a detector factor of 1.5 asks for 5.25, which is clamped to 4, so the
                // step is 4/3.5 ≈ 1.14.
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Pans only while one finger moves and no pinch is running, by the distance since the
        // previous event.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(zoomMatrix);
        }
        // Updated on every event, not only on moves, so a pan starts from where the finger went
        // down.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
