/*
 * Checks BlurEffectView's focal, motion and radial modes on a photo of one-pixel black and white
 * columns. Where a mode blurs, neighbouring columns mix into grey; where it does not, the output
 * pixel equals the source pixel exactly. Each test selects a mode with setModeView, sets that
 * mode's values, then reads getBitmap, which has to reflect every setter called before it.
 */
package com.photo.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selfie.camera.filter.R;

@RunWith(RobolectricTestRunner.class)
public class BlurEffectViewTest {
    private Bitmap stripes;
    private BlurEffectView view;

    @Before
    public void setUp() {
        // One-pixel vertical stripes, black on even columns and white on odd ones.
        stripes = Bitmap.createBitmap(41, 41, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 41; x++) {
            for (int y = 0; y < 41; y++) {
                stripes.setPixel(x, y, x % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        // Width and height match the 41×41 bitmap and the matrix is the identity, so the tests
        // read the output at the same x and y as stripes.
        view = new BlurEffectView(RuntimeEnvironment.getApplication(), stripes, 41, 41, R.drawable.ic_target);
        view.setMatrixSetup(new Matrix());
    }

    /**
     * Black has red 0 and white has red 255; a red value strictly between 60 and 195 can only come
     * from mixing the two, so it counts as blurred.
     */
    private boolean grey(int x, int y) {
        int red = Color.red(view.getBitmap().getPixel(x, y));
        return red > 60 && red < 195;
    }

    @Test
    public void focalKeepsTheFocusSharpAndBlursOutsideIt() {
        view.setModeView(0);
        view.setBlurFocal(0.0005f);
        view.setSizeFocal(6);
        view.setHardness(100);
        view.setFadeFocal(255);
        assertEquals(stripes.getPixel(20, 20), view.getBitmap().getPixel(20, 20));
        assertEquals(true, grey(2, 2));

        // No fade: the blur does not show anywhere.
        view.setFadeFocal(0);
        assertEquals(stripes.getPixel(2, 2), view.getBitmap().getPixel(2, 2));
    }

    @Test
    public void motionBlursAlongItsAngleOnly() {
        view.setModeView(1);
        view.setFadeFocal(255);
        // The test pins the distance derived from these two arguments at 5.125.
        view.setMotionBlur(0.5f, 50);
        assertEquals(5.125f, view.getDistanceMotion(), 0.001f);
        // At angle 0 the blur runs across the columns, so even the centre pixel averages black and
        // white.
        view.setAngleMotion(0);
        assertEquals(true, grey(20, 20));
        // Along the stripes nothing changes.
        view.setAngleMotion(90);
        assertEquals(stripes.getPixel(20, 20), view.getBitmap().getPixel(20, 20));
    }

    @Test
    public void radialLeavesTheCentreAndBlursTowardTheEdge() {
        view.setModeView(2);
        view.setFadeFocal(255);
        view.setValueBlurRadius(0.5f);
        Bitmap result = view.getBitmap();
        // Radial mode keeps the centre sharp with no size setting, while (1,20), near the left
        // edge of the same row, turns grey.
        assertEquals(stripes.getPixel(20, 20), result.getPixel(20, 20));
        assertEquals(true, grey(1, 20));
        // A new result each time: the earlier one keeps its pixels.
        view.setValueBlurRadius(0);
        assertEquals(stripes.getPixel(1, 20), view.getBitmap().getPixel(1, 20));
        assertNotEquals(stripes.getPixel(1, 20), result.getPixel(1, 20));
    }
}
