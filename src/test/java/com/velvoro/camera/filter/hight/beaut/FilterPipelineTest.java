/*
 * Checks the filters and EffectRenderer pixel by pixel on one-colour bitmaps, so every output
 * pixel can be compared with a single expected colour. The renderer test rebuilds its expectation
 * with blend, which lays the overlay on the photo and then the texture on that result, using the
 * first pixel of each decoded resource. FullFilterFragmentTest reuses bitmap, pixel and blend.
 */
package com.velvoro.camera.filter.hight.beaut;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import db.FilterCatalog;
import filter.FilterItem;
import render.EffectRenderer;

@RunWith(RobolectricTestRunner.class)
public class FilterPipelineTest {

    @Test
    public void catalogFiltersComputeTheirPixelsOnAFreshListEachCall() {
        // Inserting into the returned list does not change the next call's size of 3, so
        // getFilters hands out a fresh list each time; the plain FilterItem at index 0 leaves the
        // pixel unchanged.
        List<FilterItem> filters = FilterCatalog.getFilters(null);
        filters.add(0, new FilterItem());
        assertEquals(3, FilterCatalog.getFilters(null).size());

        Bitmap source = bitmap(2, 1, Color.argb(200, 128, 64, 32));
        // Alpha 200 survives every filter; the grey fits the common luma weights, 0.299·128 +
        // 0.587·64 + 0.114·32 ≈ 79.5, truncated to 79.
        int[] expected = {Color.argb(200, 128, 64, 32), Color.argb(200, 79, 79, 79),
                Color.argb(200, 106, 94, 73), Color.argb(200, 151, 64, 27)};
        for (int i = 0; i < expected.length; i++) {
            // Each filter works in place on the mutable copy it is given.
            Bitmap out = filters.get(i).apply(source.copy(Bitmap.Config.ARGB_8888, true));
            assertEquals(filters.get(i).getName(), expected[i], out.getPixel(1, 0));
        }
    }

    @Test
    public void rendererBlendsOverlayAndTextureInTheirModesAtThePaintsAlpha() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int photo = Color.rgb(200, 100, 40);
        Paint overlayPaint = new Paint(), texturePaint = new Paint();
        overlayPaint.setAlpha(100);
        texturePaint.setAlpha(180);
        int overlay = pixel(res, FilterAssets.overlayIds[5]);
        // Texture types 1 (TYPE_MULTIPLY) multiply, 2 (TYPE_OVERLAY) overlay, 3 screen.
        for (int[] textureAndMode : new int[][]{{22, 1}, {1, 2}, {12, 3}}) {
            int t = textureAndMode[0];
            Bitmap working = bitmap(3, 2, photo);
            EffectRenderer.render(working, false, 0, 5, true, 5, t, res, 2, 3, FilterAssets.overlayIds.length,
                    FilterAssets.overlayIds[5], overlayPaint, true, false, texturePaint, FilterAssets.textureIds[t]);
            // The overlay goes on in normal mode at the paint's 100 scaled by the overlay pixel's
            // own alpha; the texture then uses the paint's 180 alone, with no factor for its own
            // alpha.
            int expected = blend(blend(photo, overlay, Color.alpha(overlay) * 100 / 255, 0),
                    pixel(res, FilterAssets.textureIds[t]), 180, textureAndMode[1]);
            assertEquals("texture " + t, expected, working.getPixel(2, 1));
        }

        Bitmap none = bitmap(2, 2, photo);
        EffectRenderer.render(none, true, 50, 0, false, 0, 0, res, 2, 2, FilterAssets.overlayIds.length,
                FilterAssets.overlayIds[0], overlayPaint, true, false, texturePaint, FilterAssets.textureIds[0]);
        // Each channel lands halfway from the photo toward 255: 200+55/2 = 227, 100+155/2 = 177,
        // 40+215/2 = 147.
        assertEquals(Color.rgb(227, 177, 147), none.getPixel(0, 1));
    }

    /** d with s blended on in mode (0 over, 1 multiply, 2 overlay, 3 screen), weighted by a of 255. */
    static int blend(int d, int s, int a, int mode) {
        int[] out = new int[3];
        for (int i = 0; i < 3; i++) {
            int dc = d >> (16 - 8 * i) & 0xff, sc = s >> (16 - 8 * i) & 0xff;
            // Overlay picks its branch on the destination channel: below 128 it multiplies twice,
            // otherwise it screens twice.
            int r = mode == 1 ? sc * dc / 255 : mode == 3 ? sc + dc - sc * dc / 255
                    : mode == 2 ? (dc < 128 ? 2 * sc * dc / 255 : 255 - 2 * (255 - sc) * (255 - dc) / 255) : sc;
            // Integer division truncates toward zero: multiply takes 200 with 128 to 100, and at a
            // = 180 the result is 200 + (−100·180)/255 = 200 − 70 = 130.
            out[i] = dc + (r - dc) * a / 255;
        }
        return Color.argb(Color.alpha(d), out[0], out[1], out[2]);
    }

    static Bitmap bitmap(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] px = new int[w * h];
        Arrays.fill(px, color);
        b.setPixels(px, 0, w, 0, 0, w, h);
        return b;
    }

    static int pixel(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Unscaled decoding keeps the resource's own pixels rather than density-resampled ones.
        options.inScaled = false;
        return BitmapFactory.decodeResource(res, resId, options).getPixel(0, 0);
    }
}
