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
    private final Bitmap source;
    private Matrix matrix = new Matrix();
    private int mode = -1;
    private int strength;
    private Bitmap frame;

    public GlitchRenderer(Context context, Bitmap bitmap) {
        super(context);
        source = bitmap;
    }

    public void setSetUpMatrix(Matrix matrix) {
        this.matrix = matrix;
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
        frame = null;
        invalidate();
    }

    public Bitmap getPreview() {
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
        if (frame == null) {
            frame = render();
        }
        canvas.drawBitmap(frame, matrix, null);
    }

    private Bitmap render() {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] p = new int[w * h];
        source.getPixels(p, 0, w, 0, 0, w, h);
        int[] o = new int[w * h];
        int s = strength;
        float cx = w / 2f, cy = h / 2f, radius = Math.min(w, h) / 2f;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = p[y * w + x];
                int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                int lum = (r * 299 + g * 587 + b * 114) / 1000;
                float d = (float) Math.hypot(x - cx, y - cy);
                int out;
                switch (mode) {
                    case 0: out = shift(p, w, h, x, y, s, 0, 0, s, -s, 0); break;
                    case 1: out = shift(p, w, h, x, y, s, 0, 0, 0, -s, 0); break;
                    case 2: out = shift(p, w, h, x, y, 0, 0, s, 0, -s, 0); break;
                    case 3: out = shift(p, w, h, x, y, s, 0, -s, 0, 0, 0); break;
                    case 4: out = c ^ 0xFFFFFF; break;
                    case 5: {
                        // Turns each pixel about the centre, most near it, by up to strength/50 half-turns.
                        double turn = d < radius ? Math.PI * s / 50 * (1 - d / radius) * (1 - d / radius) : 0;
                        double sin = Math.sin(turn), cos = Math.cos(turn);
                        out = at(p, w, h, cx + (x - cx) * cos - (y - cy) * sin, cy + (x - cx) * sin + (y - cy) * cos);
                        break;
                    }
                    case 6: {
                        int block = Math.max(2, s);
                        out = p[Math.min(h - 1, y / block * block + block / 2) * w + Math.min(w - 1, x / block * block + block / 2)];
                        break;
                    }
                    case 9: {
                        int e = 128 + gray(p, w, h, x + 1, y + 1) - gray(p, w, h, x - 1, y - 1);
                        out = rgb(c, e, e, e);
                        break;
                    }
                    case 10: out = rgb(c, (r * 393 + g * 769 + b * 189) / 1000, (r * 349 + g * 686 + b * 168) / 1000, (r * 272 + g * 534 + b * 131) / 1000); break;
                    case 11: {
                        // Samples nearer the centre inside the circle, so its middle is magnified.
                        float f = d < radius && d > 0 ? (float) Math.pow(d / radius, s / 50f) : 1f;
                        out = at(p, w, h, cx + (x - cx) * f, cy + (y - cy) * f);
                        break;
                    }
                    case 13: {
                        // Bands of rows slide sideways by a fixed pseudo-random amount up to the strength.
                        int band = y / Math.max(1, h / 16);
                        int offset = (band * 7919 + 13) % (2 * s + 1) - s;
                        out = shift(p, w, h, x + offset, y, s / 2, 0, 0, 0, 0, 0);
                        break;
                    }
                    case 14: {
                        int e = 2 * (Math.abs(gray(p, w, h, x + 1, y) - gray(p, w, h, x - 1, y))
                                + Math.abs(gray(p, w, h, x, y + 1) - gray(p, w, h, x, y - 1)));
                        out = rgb(c, e * r / 255, e * g / 255 + e / 2, e);
                        break;
                    }
                    case 16: out = y / Math.max(1, s / 10) % 2 == 1 ? rgb(c, r / 2, g / 2, b / 2) : c; break;
                    case 17: out = rgb(c, 128 + lum / 2, lum / 2, lum / 2); break;
                    case 18: out = mix(c, 0xFFFF8800, s / 100f); break;
                    case 19: {
                        out = shift(p, w, h, x, y, s / 2, 0, 0, 0, -s / 2, 0);
                        if (y % 3 == 0) {
                            out = mix(out, 0xFF000000, 0.25f);
                        }
                        break;
                    }
                    default: out = c;
                }
                o[y * w + x] = out;
            }
        }
        return Bitmap.createBitmap(o, w, h, Bitmap.Config.ARGB_8888);
    }

    /** The red, green and blue of the pixel each taken from a place moved by its own offset. */
    private static int shift(int[] p, int w, int h, int x, int y, int rdx, int rdy, int gdx, int gdy, int bdx, int bdy) {
        int a = p[cl(y, h) * w + cl(x, w)] & 0xFF000000;
        return a | (p[cl(y - rdy, h) * w + cl(x - rdx, w)] & 0xFF0000)
                | (p[cl(y - gdy, h) * w + cl(x - gdx, w)] & 0xFF00)
                | (p[cl(y - bdy, h) * w + cl(x - bdx, w)] & 0xFF);
    }

    private static int at(int[] p, int w, int h, double x, double y) {
        return p[cl((int) Math.round(y), h) * w + cl((int) Math.round(x), w)];
    }

    private static int gray(int[] p, int w, int h, int x, int y) {
        int c = p[cl(y, h) * w + cl(x, w)];
        return (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
    }

    private static int cl(int v, int size) {
        return Math.max(0, Math.min(size - 1, v));
    }

    private static int rgb(int c, int r, int g, int b) {
        return (c & 0xFF000000) | cl(r, 256) << 16 | cl(g, 256) << 8 | cl(b, 256);
    }

    private static int mix(int c1, int c2, float t) {
        return rgb(c1, Math.round(((c1 >> 16) & 0xFF) * (1 - t) + ((c2 >> 16) & 0xFF) * t),
                Math.round(((c1 >> 8) & 0xFF) * (1 - t) + ((c2 >> 8) & 0xFF) * t),
                Math.round((c1 & 0xFF) * (1 - t) + (c2 & 0xFF) * t));
    }
}
