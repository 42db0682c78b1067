/*
 * Composes a picture-in-picture frame the size of the container bitmap and draws it through a
 * matrix. Every setter that changes pixels drops the cached frame and invalidates, while setMatrix
 * only invalidates. onDraw rebuilds the frame only when it is missing. getBitmap fills the frame
 * with the background and blurs it, copies the foreground into the window wherever the mark is
 * white, then blends the container on top by its per-pixel alpha. Each getBitmap call returns a
 * new bitmap, separate from the cached frame that release recycles.
 */
package o8;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.photo.editor.view.BlurEffectView;

/**
 * Picture in picture, at the container frame's size: the background fills the frame, blurred; the
 * foreground is fitted into the window rectangle (from setCoorOfRecthCover) and shows where the mark
 * is pure white; the container is laid over both by its alpha.
 */
public class PipView extends View {
    private Bitmap foreground;
    private Bitmap background;
    private final Bitmap container;
    private final Bitmap mark;
    private Matrix matrix = new Matrix();
    // Starts where PipFragment's blur bar starts
    private int blur = 50;
    /**
     * Null until set; while it is null or inverted, no window is drawn.
     */
    private float[] cover;
    /**
     * Cached composite drawn by onDraw; null means it must be rebuilt.
     */
    private Bitmap frame;

    public interface HideListener {
        void onHide();
    }

    public PipView(Context context, Bitmap foreground, Bitmap background, Bitmap container, Bitmap mark) {
        super(context);
        this.foreground = foreground;
        this.background = background;
        this.container = container;
        this.mark = mark;
    }

    public void setOnTouchListener(HideListener listener) {
        // The lambda consumes every touch event and calls onHide for each one, so a single gesture
        // can call it several times.
        super.setOnTouchListener((v, event) -> {
            listener.onHide();
            return true;
        });
    }

    /** 0-100: the background's box blur radius in thousandths of the frame's shorter side. */
    public void setBlur(int blur) {
        this.blur = blur;
        changed();
    }

    public void setSourceBitmap(Bitmap bitmap) {
        foreground = bitmap;
        // One bitmap serves as both layers: sharp in the window and blurred behind it.
        background = bitmap;
        changed();
    }

    public void setForeground(Bitmap bitmap) {
        foreground = bitmap;
        changed();
    }

    public void setBackground(Bitmap bitmap) {
        background = bitmap;
        changed();
    }

    public Bitmap getForegroundBitmap() {
        return foreground;
    }

    public Bitmap getBackgroundBitmap() {
        return background;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
        // Only placement changes, so the cached composite stays valid.
        invalidate();
    }

    /** The window as left, top, right, bottom pixels of the mark, edges included. */
    public void setCoorOfRecthCover(float[] cover) {
        this.cover = cover;
        changed();
    }

    private void changed() {
        frame = null;
        invalidate();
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
            frame = getBitmap();
        }
        canvas.drawBitmap(frame, matrix, null);
    }

    public Bitmap getBitmap() {
        int w = container.getWidth();
        int h = container.getHeight();
        // The radius is blur thousandths of the shorter side, in whole pixels: blur 50 on an
        // 800-pixel side gives 40, and a small frame or blur value can round to 0.
        int[] out = BlurEffectView.blur(fill(background, w, h), w, h, blur * Math.min(w, h) / 1000);
        // A window is drawn only when right >= left and bottom >= top.
        if (cover != null && cover[2] >= cover[0] && cover[3] >= cover[1]) {
            int left = (int) cover[0], top = (int) cover[1];
            // Edges are inclusive, so left 10 and right 19 give a width of 10.
            int rw = (int) cover[2] - left + 1, rh = (int) cover[3] - top + 1;
            // The foreground is fitted to cover the window's size, not the whole frame.
            int[] window = fill(foreground, rw, rh);
            int[] marks = new int[rw * rh];
            // Reads the same rectangle from the mark, so the window must lie inside the mark's
            // bounds or getPixels throws. The writes into out also need the window to lie inside
            // the container.
            mark.getPixels(marks, 0, rw, left, top, rw, rh);
            for (int y = 0; y < rh; y++) {
                for (int x = 0; x < rw; x++) {
                    // Only pure white mark pixels open the window, and the mark's alpha is
                    // ignored; any other colour keeps the blurred background.
                    if ((marks[y * rw + x] & 0xFFFFFF) == 0xFFFFFF) {
                        out[(top + y) * w + left + x] = window[y * rw + x];
                    }
                }
            }
        }
        int[] frameColors = new int[w * h];
        container.getPixels(frameColors, 0, w, 0, 0, w, h);
        for (int i = 0; i < out.length; i++) {
            int c = frameColors[i];
            // The container colour is made opaque and its own alpha becomes the weight; >>> keeps
            // that alpha positive in 0-255 when the int is negative.
            out[i] = BlurEffectView.mix(out[i], c | 0xFF000000, (c >>> 24) / 255f);
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    /** The bitmap scaled to cover w x h, centred and cropped at the edges, nearest pixel. */
    private static int[] fill(Bitmap bitmap, int w, int h) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int[] pixels = new int[bw * bh];
        bitmap.getPixels(pixels, 0, bw, 0, 0, bw, bh);
        // The larger ratio makes the scaled bitmap cover both sides, and dx and dy are the source
        // pixels cropped on each side. For 200x100 into 100x100 the scale is 1 and dx is 50, so
        // source columns 50-149 are used.
        float scale = Math.max((float) w / bw, (float) h / bh);
        float dx = (bw - w / scale) / 2f;
        float dy = (bh - h / scale) / 2f;
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            // Samples at pixel centres, (y + 0.5) / scale, and clamps so rounding never reads past
            // the last row or column.
            int sy = Math.min(bh - 1, (int) (dy + (y + 0.5f) / scale));
            for (int x = 0; x < w; x++) {
                out[y * w + x] = pixels[sy * bw + Math.min(bw - 1, (int) (dx + (x + 0.5f) / scale))];
            }
        }
        return out;
    }
}
