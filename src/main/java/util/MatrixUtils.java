/*
 * Computes a matrix that fits a bitmap into a view and centres it.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class MatrixUtils {

    /**
     * The matrix that fits the whole bitmap into a viewWidth x viewHeight view: one scale for both
     * sides, the smaller of the two ratios, and the bitmap centred on the side left over. E.g.
     * 200x100 into 100x100 scales by 0.5 and moves down by 25.
     */
    public static Matrix createMatrix(Bitmap bitmap, int viewWidth, int viewHeight) {
        float scale = Math.min((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // postTranslate applies after the scale, so the offsets are in view pixels. A bitmap
        // taller than wide leaves its margins left and right instead of above and below.
        matrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2f,
                (viewHeight - bitmap.getHeight() * scale) / 2f);
        return matrix;
    }
}
