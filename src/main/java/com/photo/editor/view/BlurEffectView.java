/*
 * Renders a blurred copy of a bitmap in Java code and shows it through a display matrix. Every
 * setter stores its value and calls changed, which drops the cached result; getBitmap rebuilds it
 * lazily through render on the next draw. render visits each pixel once: focal mode mixes in a
 * box-blurred copy by a weight that grows with distance from the focus point, while motion and
 * radial modes average sixteen samples along a line. width and height give the area read from the
 * source's top-left corner.
 */
package com.photo.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Draws the bitmap with one of three blurs: 0 focal (sharp around the focus point, blurred outside),
 * 1 motion (streaks along an angle), 2 radial (zoom from the focus point). The fade (0-255) is the
 * opacity of the blur over the sharp picture, shared by the three modes. Touching moves the focus
 * point, marked by the handle drawable.
 */
public class BlurEffectView extends View {
    private final Bitmap source;
    private final int width;
    private final int height;
    private final Drawable handle;
    /**
     * Maps bitmap pixels to view pixels; touches go through its inverse, and render uses its scale
     * to turn sizeFocal into bitmap pixels.
     */
    private Matrix matrix = new Matrix();
    private int mode;
    private float blurFocal;
    private float fade = 255f;
    private float sizeFocal = 1f;
    private float hardness;
    private float distanceMotion;
    private float angleMotion;
    private float blurRadius;
    // Focus point in bitmap pixels
    private float centerX;
    private float centerY;
    private Bitmap result;

    public BlurEffectView(Context context, Bitmap bitmap, int width, int height, int handleDrawable) {
        super(context);
        source = bitmap;
        this.width = width;
        this.height = height;
        handle = ContextCompat.getDrawable(context, handleDrawable);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    public void setMatrixSetup(Matrix matrix) {
        this.matrix = matrix;
        invalidate();
    }

    public void setModeView(int mode) {
        this.mode = mode;
        changed();
    }

    /** Blur strength outside the sharp area: 0.001 gives a 10 px box blur. */
    public void setBlurFocal(float blurFocal) {
        this.blurFocal = blurFocal;
        changed();
    }

    public void setFadeFocal(float fade) {
        this.fade = fade;
        changed();
    }

    /** Radius of the sharp area in view pixels. */
    public void setSizeFocal(float sizeFocal) {
        this.sizeFocal = sizeFocal;
        changed();
    }

    /** 0-100: 100 ends the sharp area with a hard edge, lower values widen the fade-out ring. */
    public void setHardness(float hardness) {
        this.hardness = hardness;
        changed();
    }

    /** The streak length is the fraction of a quarter of the bitmap's shorter side. */
    public void setMotionBlur(float fraction, int progress) {
        // Example: fraction 0.5 on an 800 × 600 bitmap gives 0.5 × 600 / 4 = 75 px.
        distanceMotion = fraction * Math.min(width, height) / 4f;
        changed();
    }

    /** Streak direction in degrees. */
    public void setAngleMotion(float angle) {
        angleMotion = angle;
        changed();
    }

    public float getDistanceMotion() {
        return distanceMotion;
    }

    /** Zoom amount: each pixel averages the way toward the focus point over this fraction. */
    public void setValueBlurRadius(float value) {
        blurRadius = value;
        changed();
    }

    private void changed() {
        result = null;
        invalidate();
    }

    public Bitmap getBitmap() {
        if (result == null) {
            result = render();
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first draw after any change runs the full render here.
        canvas.drawBitmap(getBitmap(), matrix, null);
        // Motion mode draws no handle because the focus point has no effect on its result.
        if (mode != 1 && handle != null) {
            float[] point = {centerX, centerY};
            matrix.mapPoints(point);
            int half = handle.getIntrinsicWidth() / 2;
            handle.setBounds((int) point[0] - half, (int) point[1] - half, (int) point[0] + half, (int) point[1] + half);
            handle.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action, DOWN included, moves the focus point under the finger; if the matrix
        // cannot be inverted, inverse stays the identity.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        centerX = point[0];
        centerY = point[1];
        changed();
        return true;
    }

    private Bitmap render() {
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        // The focal blur is computed once for the whole image before the loop; the other modes
        // sample the sharp pixels directly.
        int[] blurred = mode == 0 ? blur(pixels, width, height, Math.round(blurFocal * 10000)) : null;
        // mapRadius(1) is the matrix scale, so a view radius of 200 at scale 2 becomes 100 bitmap
        // pixels.
        float radius = sizeFocal / matrix.mapRadius(1f);
        // Width of the fade ring, at least 1 px so the division below never divides by zero.
        // Example: radius 100, hardness 60 gives 40.
        float soft = Math.max(1f, radius * (100 - hardness) / 100f);
        double angle = Math.toRadians(angleMotion);
        float dx = (float) Math.cos(angle) * distanceMotion;
        float dy = (float) Math.sin(angle) * distanceMotion;
        int samples = 16;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                float weight = fade / 255f;
                int effect;
                if (mode == 0) {
                    float d = (float) Math.hypot(x - centerX, y - centerY);
                    // The weight is 0 inside radius, rises linearly across soft pixels, then stays
                    // at the full fade. Example: radius 100, soft 40, distance 120 gives (120 -
                    // 100) / 40 = 0.5 of the fade.
                    weight *= Math.min(1f, Math.max(0f, (d - radius) / soft));
                    effect = blurred[i];
                } else {
                    // Motion: samples along the streak centred on the pixel. Radial: samples on the
                    // way from the pixel toward the focus point.
                    int a = 0, r = 0, g = 0, b = 0;
                    for (int k = 0; k < samples; k++) {
                        // t runs from 0 to 1 in equal steps, both ends included.
                        float t = k / (samples - 1f);
                        float sx, sy;
                        if (mode == 1) {
                            // Samples reach from -dx/2 to +dx/2 around the pixel, so the streak is
                            // centred on it.
                            sx = x + (t - 0.5f) * dx;
                            sy = y + (t - 0.5f) * dy;
                        } else {
                            // At t = 1 a sample lies blurRadius of the way to the focus point, so
                            // pixels far from it smear more.
                            sx = x - (x - centerX) * blurRadius * t;
                            sy = y - (y - centerY) * blurRadius * t;
                        }
                        // Samples that fall outside the bitmap take the nearest edge pixel.
                        int c = pixels[clamp(Math.round(sy), height) * width + clamp(Math.round(sx), width)];
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                    }
                    effect = (a / samples) << 24 | (r / samples) << 16 | (g / samples) << 8 | (b / samples);
                }
                out[i] = mix(pixels[i], effect, weight);
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int v, int size) {
        return Math.max(0, Math.min(size - 1, v));
    }

    /** Channel by channel, from c1 (weight 0) to c2 (weight 1). */
    public static int mix(int c1, int c2, float weight) {
        int out = 0;
        // Alpha is mixed like the colour channels; weight 0.25 takes a channel from 0 to 200 to
        // 50.
        for (int shift = 0; shift < 32; shift += 8) {
            int v1 = (c1 >>> shift) & 0xFF;
            int v2 = (c2 >>> shift) & 0xFF;
            out |= Math.round(v1 + (v2 - v1) * weight) << shift;
        }
        return out;
    }

    /** Box blur of the given radius, a horizontal then a vertical pass; edges average what lies inside. */
    public static int[] blur(int[] pixels, int width, int height, int radius) {
        if (radius < 1) {
            return pixels.clone();
        }
        int[] tmp = new int[pixels.length];
        int[] out = new int[pixels.length];
        blurLines(pixels, tmp, width, height, radius, 1, width);
        blurLines(tmp, out, height, width, radius, width, 1);
        return out;
    }

    private static void blurLines(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        // sums[ch][i] totals the first i values, so any window sum is one subtraction; slot 0
        // stays 0 and the rest are rewritten for each line.
        int[][] sums = new int[4][length + 1];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int c = in[base + i * step];
                for (int ch = 0; ch < 4; ch++) {
                    sums[ch][i + 1] = sums[ch][i] + ((c >>> (ch * 8)) & 0xFF);
                }
            }
            for (int i = 0; i < length; i++) {
                // The window is clipped at the ends and divided by its real length, so edges do
                // not darken. Example: radius 2 at i = 0 averages values 0 to 2 over 3.
                int lo = Math.max(0, i - radius);
                int hi = Math.min(length, i + radius + 1);
                int c = 0;
                for (int ch = 0; ch < 4; ch++) {
                    c |= ((sums[ch][hi] - sums[ch][lo]) / (hi - lo)) << (ch * 8);
                }
                out[base + i * step] = c;
            }
        }
    }
}
