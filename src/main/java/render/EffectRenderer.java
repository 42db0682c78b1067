/*
 * Applies the filter tool's layers to a mutable bitmap in place, using integer pixel math. It
 * reads the bitmap into one array, blends the overlay and then the texture, lightens for beauty,
 * and writes the array back once. Layers are decoded from resources and resampled to the bitmap's
 * size, so every array has the same length. The thumbnail methods build small copies the same way,
 * optionally with a drawable blended on top.
 */
package render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import com.velvoro.camera.filter.hight.beaut.FilterAssets;

/**
 * Draws the filter tool's layers into a bitmap, computed on pixel arrays: the overlay (light) over
 * the image at the filter paint's alpha, the texture in its blend mode (FilterAssets.textureTypes:
 * TYPE_MULTIPLY multiply, TYPE_OVERLAY overlay, others screen) at the texture paint's alpha, then the
 * beauty layer. Index 0 of overlays and textures is "none".
 */
public class EffectRenderer {
    /**
     * Blend modes used only inside this class; mix treats any value other than the last three like
     * SRC_OVER.
     */
    private static final int SRC_OVER = 0, MULTIPLY = 1, OVERLAY = 2, SCREEN = 3;

    public static void render(Bitmap working, boolean beautyActive, int beautyLevel, int overlayIndex, boolean fitMode,
                              int effectFilterIndex, int textureIndex, Resources res, int imageHeight, int imageWidth,
                              int overlayCount, int overlayResId, Paint filterPaint, boolean isAdded, boolean beautyPending,
                              Paint texturePaint, int textureResId) {
        int w = working.getWidth(), h = working.getHeight();
        // Every later step edits this one array; the bitmap itself changes only at setPixels.
        int[] px = pixels(working);
        if (overlayIndex > 0) {
            // The overlay resource is stretched when fitMode is true and otherwise scaled to cover
            // and cropped.
            blend(px, layer(res, overlayResId, w, h, fitMode), filterPaint.getAlpha(), SRC_OVER);
        }
        if (textureIndex > 0) {
            // textureIndex also indexes the type table, so it must be within
            // FilterAssets.textureTypes.
            int type = FilterAssets.textureTypes[textureIndex];
            // Textures are always stretched to the bitmap's size.
            blend(px, layer(res, textureResId, w, h, true), texturePaint.getAlpha(),
                    type == FilterAssets.TYPE_MULTIPLY ? MULTIPLY : type == FilterAssets.TYPE_OVERLAY ? OVERLAY : SCREEN);
        }
        if (beautyActive) {
            // Beauty lightens every channel towards white by beautyLevel percent.
            for (int i = 0; i < px.length; i++) {
                int c = px[i];
                // lighten masks each shifted value to 8 bits, so the sign bits of c >> 16 do not
                // matter, and alpha is kept. A channel of 100 at level 20 becomes 131, and level
                // 100 turns every pixel white.
                px[i] = c & 0xff000000 | lighten(c >> 16, beautyLevel) << 16 | lighten(c >> 8, beautyLevel) << 8
                        | lighten(c, beautyLevel);
            }
        }
        // Writes back over the whole bitmap; setPixels needs a mutable bitmap.
        working.setPixels(px, 0, w, 0, 0, w, h);
    }

    /** A copy of source at most size pixels on its longer edge. */
    public static Bitmap thumbnail(Bitmap source, int size) {
        // Capped at 1, so a source already small enough is copied at its own size; 4000x3000 with
        // size 200 gives 200x150.
        float s = Math.min(1f, (float) size / Math.max(source.getWidth(), source.getHeight()));
        // Keeps at least 1 pixel on each side, even for extreme proportions.
        int w = Math.max(1, Math.round(source.getWidth() * s)), h = Math.max(1, Math.round(source.getHeight() * s));
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Stretch mode is enough here because the target keeps the source's proportions.
        out.setPixels(sample(source, w, h, true), 0, w, 0, 0, w, h);
        return out;
    }

    /** A thumbnail of source with the drawable drawn over it. */
    public static Bitmap thumbnail(Bitmap source, Resources res, int resId, int size) {
        Bitmap out = thumbnail(source, size);
        int w = out.getWidth(), h = out.getHeight();
        int[] px = pixels(out);
        // Drawn at full weight, so only the drawable's own alpha limits it.
        blend(px, layer(res, resId, w, h, true), 255, SRC_OVER);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    private static int[] layer(Resources res, int resId, int w, int h, boolean fit) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false keeps the resource's pixel size instead of scaling it for screen density;
        // sample resizes it afterwards anyway.
        options.inScaled = false;
        return sample(BitmapFactory.decodeResource(res, resId, options), w, h, fit);
    }

    /**
     * The bitmap resized to w x h (nearest pixel): stretched when fit, otherwise scaled keeping its
     * proportions until it covers w x h, centred.
     */
    private static int[] sample(Bitmap b, int w, int h, boolean fit) {
        int sw = b.getWidth(), sh = b.getHeight();
        int[] src = pixels(b), out = new int[w * h];
        float sx = (float) sw / w, sy = (float) sh / h;
        if (!fit) {
            // The smaller step on both axes makes the source cover w x h, and ox or oy crop the
            // excess evenly. For 200x100 into 100x100, steps 2 and 1 both become 1 and ox is 50.
            sx = sy = Math.min(sx, sy);
        }
        float ox = (sw - w * sx) / 2, oy = (sh - h * sy) / 2;
        for (int y = 0; y < h; y++) {
            // Samples at the start of each step and clamps to the last row or column.
            int v = Math.min(sh - 1, (int) (oy + y * sy));
            for (int x = 0; x < w; x++) {
                out[y * w + x] = src[v * sw + Math.min(sw - 1, (int) (ox + x * sx))];
            }
        }
        return out;
    }

    /** Blends layer into dst in the given mode, weighted by the layer pixel's alpha times alpha. */
    private static void blend(int[] dst, int[] layer, int alpha, int mode) {
        for (int i = 0; i < dst.length; i++) {
            int s = layer[i], d = dst[i];
            // The layer's alpha is scaled by the paint alpha: a fully opaque layer pixel at paint
            // alpha 128 gets weight 128, about half.
            int a = (s >>> 24) * alpha / 255;
            int r = mix(d >> 16, s >> 16, a, mode), g = mix(d >> 8, s >> 8, a, mode), b = mix(d, s, a, mode);
            // The destination's alpha is kept; only the colour channels blend.
            dst[i] = d & 0xff000000 | r << 16 | g << 8 | b;
        }
    }

    private static int mix(int d, int s, int a, int mode) {
        // Masking to 8 bits lets callers pass whole pixels shifted right.
        d &= 0xff;
        s &= 0xff;
        int r;
        if (mode == MULTIPLY) {
            r = s * d / 255;
        } else if (mode == SCREEN) {
            r = s + d - s * d / 255;
        } else if (mode == OVERLAY) {
            // Dark destinations get a doubled multiply and light ones a doubled screen; d 64 with
            // s 128 gives 64.
            if (d < 128) {
                r = 2 * s * d / 255;
            } else {
                r = 255 - 2 * (255 - s) * (255 - d) / 255;
            }
        } else {
            r = s;
        }
        // Moves from d toward the mode's result by a/255: weight 0 leaves d unchanged and 255
        // gives the full result.
        return d + (r - d) * a / 255;
    }

    private static int lighten(int c, int level) {
        c &= 0xff;
        // Level 0 leaves c unchanged and level 100 gives 255.
        return c + (255 - c) * level / 100;
    }
}
