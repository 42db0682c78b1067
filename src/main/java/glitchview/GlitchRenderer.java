/*
 * Renders a fixed source bitmap through one per-pixel effect chosen by mode and tuned by strength,
 * and draws the result through a placement matrix. Setting the mode or the strength drops the
 * cached frame and invalidates the view. onDraw renders again only when that cache is empty, so a
 * matrix change redraws without recomputing pixels. render reads the whole source into one array
 * and writes into a second, so effects that sample neighbours always see unmodified pixels.
 * getPreview and getResultBitmap each return a freshly rendered bitmap, separate from the cached
 * frame that release recycles.
 */
package glitchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

/**
 * Draws the bitmap with one glitch effect. Modes: -1 none, 0 RGB, 1 RB, 2 GB, 3 RG (channel shifts
 * by the strength in pixels), 4 negative, 5 swirl, 6 pixelate, 9 emboss, 10 sepia, 11 bulge,
 * 13 glitch, 14 neon, 16 scanline, 17 red paper, 18 colour tint, 19 TV VHS; other modes leave the
 * picture as it is.
 */
public class GlitchRenderer extends View {
    /**
     * Never replaced; every render reads it whole, so all effects work on the original picture.
     */
    private final Bitmap source;
    /**
     * Used only at draw time to place the rendered frame on the canvas; it never affects the
     * frame's pixels.
     */
    private Matrix matrix = new Matrix();
    /**
     * -1 matches no case, so until setMode is called render copies the source unchanged.
     */
    private int mode = -1;
    /**
     * Its meaning depends on the mode: a shift in pixels, a block size, a swirl or bulge amount, a
     * stripe height in tenths, or a tint percentage.
     */
    private int strength;
    /**
     * Cached render shown by onDraw; null means it must be rebuilt.
     */
    private Bitmap frame;

    public GlitchRenderer(Context context, Bitmap bitmap) {
        super(context);
        source = bitmap;
    }

    public void setSetUpMatrix(Matrix matrix) {
        this.matrix = matrix;
        // Only invalidates, without changed(): the matrix moves the frame, so the cached pixels
        // stay valid.
        invalidate();
    }

    public void setTranslateValues(int strength) {
        this.strength = strength;
        changed();
    }

    public void setMode(int mode) {
        this.mode = mode;
        changed();
    }

    private void changed() {
        // Dropping the cache before invalidating makes the next onDraw render with the new
        // settings.
        frame = null;
        invalidate();
    }

    public Bitmap getPreview() {
        // Renders anew on every call, on the calling thread, with a full pass over the source; the
        // returned bitmap is not kept here.
        return render();
    }

    public Bitmap getResultBitmap() {
        return render();
    }

    /** Frees the frame drawn on screen; bitmaps handed out stay valid. */
    public void release() {
        if (frame != null) {
            frame.recycle();
            frame = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rendering happens on the first draw after a change, and later draws reuse the result.
        if (frame == null) {
            frame = render();
        }
        canvas.drawBitmap(frame, matrix, null);
    }

    private Bitmap render() {
        int w = source.getWidth();
        int h = source.getHeight();
        // Each array holds width times height pixels; two such arrays and the result bitmap exist
        // at once during a render.
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] output = new int[w * h];
        float cx = w / 2f;
        float cy = h / 2f;
        // Swirl and bulge act only inside this circle of half the shorter side: a 400x300 source
        // gives radius 150 around (200, 150).
        float radius = Math.min(w, h) / 2f;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int color = pixels[y * w + x];
                int r = (color >> 16) & 0xFF;
                int g = (color >> 8) & 0xFF;
                int b = color & 0xFF;
                // Luma from the 299/587/114 weights, in 0-255, used by the red paper mode.
                int lum = (r * 299 + g * 587 + b * 114) / 1000;
                // Distance from the centre, used by swirl and bulge.
                float d = (float) Math.hypot(x - cx, y - cy);
                int out;
                switch (mode) {
                    case 0: {
                        // Red is sampled strength pixels to the left, green strength rows above
                        // and blue strength pixels to the right; with strength 5 a pixel gets the
                        // red that sat at x-5.
                        out = shift(pixels, w, h, x, y, strength, 0, 0, strength, -strength, 0);
                        break;
                    }
                    case 1: {
                        // Red and blue split horizontally in opposite directions while green stays
                        // in place.
                        out = shift(pixels, w, h, x, y, strength, 0, 0, 0, -strength, 0);
                        break;
                    }
                    case 2: {
                        // Green comes from the left and blue from the right; red stays in place.
                        out = shift(pixels, w, h, x, y, 0, 0, strength, 0, -strength, 0);
                        break;
                    }
                    case 3: {
                        // Red comes from the left and green from the right; blue stays in place.
                        out = shift(pixels, w, h, x, y, strength, 0, -strength, 0, 0, 0);
                        break;
                    }
                    case 4: {
                        // XOR with 0xFFFFFF inverts each colour channel and keeps the alpha byte.
                        out = color ^ 0xFFFFFF;
                        break;
                    }
                    case 5: {
                        // Turns each pixel about the centre, most near it, by up to strength/50 half-turns.
                        double turn = 0;
                        if (d < radius) {
                            // The falloff is squared: with strength 50 the centre turns by pi and
                            // a pixel at half the radius by pi/4. Outside the circle turn stays 0,
                            // so the pixel maps to itself.
                            turn = Math.PI * strength / 50 * (1 - d / radius) * (1 - d / radius);
                        }
                        double sin = Math.sin(turn);
                        double cos = Math.cos(turn);
                        // Rotates the position about the centre and reads the nearest source pixel
                        // there, clamped to the edges.
                        out = pixelAt(pixels, w, h, cx + (x - cx) * cos - (y - cy) * sin, cy + (x - cx) * sin + (y - cy) * cos);
                        break;
                    }
                    case 6: {
                        // At least 2, so a strength of 0 or 1 still pixelates and the division
                        // never sees 0.
                        int block = Math.max(2, strength);
                        // Each block takes the colour at its centre, clamped into the picture for
                        // a last partial block; with strength 10, x 23 reads column 25.
                        out = pixels[Math.min(h - 1, y / block * block + block / 2) * w + Math.min(w - 1, x / block * block + block / 2)];
                        break;
                    }
                    case 9: {
                        // Adds the difference of the diagonal neighbours' grey to mid grey: flat
                        // areas become 128 grey, and rgb clamps strong edges to 0 or 255.
                        int edge = 128 + gray(pixels, w, h, x + 1, y + 1) - gray(pixels, w, h, x - 1, y - 1);
                        out = rgb(color, edge, edge, edge);
                        break;
                    }
                    case 10: {
                        // The red and green weight sums exceed 1000, so bright pixels clamp at 255
                        // in rgb; white becomes 255, 255, 238.
                        out = rgb(color, (r * 393 + g * 769 + b * 189) / 1000, (r * 349 + g * 686 + b * 168) / 1000,
                                (r * 272 + g * 534 + b * 131) / 1000);
                        break;
                    }
                    case 11: {
                        // Samples nearer the centre inside the circle, so its middle is magnified.
                        float factor = 1f;
                        if (d < radius && d > 0) {
                            // With strength 50 the factor is d/radius, so a pixel at half the
                            // radius samples from a quarter of it. Higher strengths magnify more,
                            // and strength 0 leaves the picture unchanged.
                            factor = (float) Math.pow(d / radius, strength / 50f);
                        }
                        out = pixelAt(pixels, w, h, cx + (x - cx) * factor, cy + (y - cy) * factor);
                        break;
                    }
                    case 13: {
                        // Bands of rows slide sideways by a fixed pseudo-random amount up to the strength.
                        int band = y / Math.max(1, h / 16);
                        // For a non-negative strength the offset lies in -strength..strength. With
                        // strength 10, band 0 gives 13 % 21 - 10 = 3 and band 1 gives 7932 % 21 -
                        // 10 = 5; strength 0 always gives 0.
                        int offset = (band * 7919 + 13) % (2 * strength + 1) - strength;
                        // The shifted row is read with a further red split of half the strength;
                        // alpha also comes from the shifted spot.
                        out = shift(pixels, w, h, x + offset, y, strength / 2, 0, 0, 0, 0, 0);
                        break;
                    }
                    case 14: {
                        // Twice the sum of the horizontal and vertical grey gradients, so flat
                        // regions get 0 and turn black.
                        int edge = 2 * (Math.abs(gray(pixels, w, h, x + 1, y) - gray(pixels, w, h, x - 1, y))
                                + Math.abs(gray(pixels, w, h, x, y + 1) - gray(pixels, w, h, x, y - 1)));
                        // Blue follows the edge strength, red and green follow the pixel's colour
                        // scaled by it, and green gets half the edge on top; rgb clamps the sums.
                        out = rgb(color, edge * r / 255, edge * g / 255 + edge / 2, edge);
                        break;
                    }
                    case 16: {
                        // Division binds before %, so stripes are strength/10 rows tall (at least
                        // 1) and every second stripe is halved; strength 30 darkens rows 3-5, 9-11
                        // and so on.
                        if (y / Math.max(1, strength / 10) % 2 == 1) {
                            out = rgb(color, r / 2, g / 2, b / 2);
                        } else {
                            out = color;
                        }
                        break;
                    }
                    case 17: {
                        // Red stays at 128 or above while green and blue carry half the luma:
                        // black becomes 128, 0, 0 and white becomes 255, 127, 127.
                        out = rgb(color, 128 + lum / 2, lum / 2, lum / 2);
                        break;
                    }
                    case 18: {
                        // Strength is a percentage toward opaque orange: 100 gives pure orange and
                        // 0 the original; values above 100 overshoot and are clamped.
                        out = mix(color, 0xFFFF8800, strength / 100f);
                        break;
                    }
                    case 19: {
                        // A milder red/blue split of half the strength in each direction.
                        out = shift(pixels, w, h, x, y, strength / 2, 0, 0, 0, -strength / 2, 0);
                        if (y % 3 == 0) {
                            // Every third row is darkened a quarter of the way toward black.
                            out = mix(out, 0xFF000000, 0.25f);
                        }
                        break;
                    }
                    default: {
                        out = color;
                    }
                }
                output[y * w + x] = out;
            }
        }
        // A new ARGB_8888 bitmap, distinct from the source and from any earlier render.
        return Bitmap.createBitmap(output, w, h, Bitmap.Config.ARGB_8888);
    }

    /** The red, green and blue of the pixel each taken from a place moved by its own offset. */
    private static int shift(int[] pixels, int w, int h, int x, int y, int rdx, int rdy, int gdx, int gdy, int bdx, int bdy) {
        // Alpha comes from the unshifted position, and each channel from (x - dx, y - dy) clamped,
        // so offsets past an edge repeat the border pixel; rdx 5 at x 2 reads column 0.
        int alpha = pixels[clamp(y, h) * w + clamp(x, w)] & 0xFF000000;
        return alpha | (pixels[clamp(y - rdy, h) * w + clamp(x - rdx, w)] & 0xFF0000)
                | (pixels[clamp(y - gdy, h) * w + clamp(x - gdx, w)] & 0xFF00)
                | (pixels[clamp(y - bdy, h) * w + clamp(x - bdx, w)] & 0xFF);
    }

    private static int pixelAt(int[] pixels, int w, int h, double x, double y) {
        // Rounds the real position to the nearest pixel and clamps it, so rotated or scaled
        // samples outside the picture repeat the edge.
        return pixels[clamp((int) Math.round(y), h) * w + clamp((int) Math.round(x), w)];
    }

    private static int gray(int[] pixels, int w, int h, int x, int y) {
        int color = pixels[clamp(y, h) * w + clamp(x, w)];
        // Uses the same luma weights as render, at a clamped position, so border pixels have
        // neighbours to read.
        return (((color >> 16) & 0xFF) * 299 + ((color >> 8) & 0xFF) * 587 + (color & 0xFF) * 114) / 1000;
    }

    private static int clamp(int value, int size) {
        // Result lies in 0..size-1; with size 256 this is also the 0-255 channel clamp.
        return Math.max(0, Math.min(size - 1, value));
    }

    private static int rgb(int color, int r, int g, int b) {
        // Alpha comes from color and each channel is clamped to 0-255, so callers may pass
        // out-of-range sums.
        return (color & 0xFF000000) | clamp(r, 256) << 16 | clamp(g, 256) << 8 | clamp(b, 256);
    }

    private static int mix(int color1, int color2, float t) {
        // Blends each channel linearly, with t 0 giving color1 and t 1 giving color2, and rounds
        // the result; color1's alpha is kept.
        return rgb(color1, Math.round(((color1 >> 16) & 0xFF) * (1 - t) + ((color2 >> 16) & 0xFF) * t),
                Math.round(((color1 >> 8) & 0xFF) * (1 - t) + ((color2 >> 8) & 0xFF) * t),
                Math.round((color1 & 0xFF) * (1 - t) + (color2 & 0xFF) * t));
    }
}
