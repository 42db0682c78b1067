/*
 * Checks that MatrixUtils.createMatrix scales a bitmap to fit a 100 by 100 area whole and centres
 * it. corners maps the top-left and bottom-right corners. A 200 by 100 bitmap scales by 0.5 to 100
 * by 50 and sits 25 down, so its corners land at (0, 25) and (100, 75).
 */
package util;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatrixUtilsTest {

    private static float[] corners(int w, int h) {
        Matrix matrix = MatrixUtils.createMatrix(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888), 100, 100);
        float[] points = {0, 0, w, h};
        matrix.mapPoints(points);
        return points;
    }

    @Test
    public void wideAndTallBitmapsFitWholeAndCentredOnTheOtherSide() {
        assertArrayEquals(new float[]{0, 25, 100, 75}, corners(200, 100), 0.01f);
        assertArrayEquals(new float[]{25, 0, 75, 100}, corners(100, 200), 0.01f);
    }
}
