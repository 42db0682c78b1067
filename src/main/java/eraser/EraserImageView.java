/*
 * Keeps three pixel arrays for one photo: source as loaded, pixels as currently shown, and before
 * as it stood when the running stroke began. Touches are mapped through the inverse matrix into
 * bitmap coordinates, and stroke places dabs along the finger's path. Each dab mixes a pixel from
 * before toward either clear or source. Lifting the finger pushes before onto the undo stack, and
 * undo and redo swap whole arrays with pixels.
 */
package eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.photo.editor.view.BlurEffectView;

import java.util.ArrayDeque;

/**
 * Shows the photo and erases it where touched. In eraser mode the pixels under the brush turn
 * transparent, in redraw mode they come back from the original; in zoom mode one finger pans and
 * two fingers zoom. The brush is size dp wide; below hardness percent of its radius it works fully,
 * beyond that it fades out to the edge. Each stroke can be undone and redone.
 */
public class EraserImageView extends View {

    /**
     * Maps the bitmap onto the view. Every change to it must be followed by
     * matrix.invert(inverse), or touches land on the wrong pixel.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final ScaleGestureDetector scaleDetector;

    private Bitmap bitmap;
    private int[] source;
    private int[] pixels;
    // Pixels at the start of the running stroke, and how strongly the stroke has hit each one.
    private int[] before;
    private float[] strength;
    /**
     * Each entry is a whole w*h array, and the depth has no limit: a 1000x1000 photo adds 4 MB per
     * stroke.
     */
    private final ArrayDeque<int[]> undoStack = new ArrayDeque<>();
    private final ArrayDeque<int[]> redoStack = new ArrayDeque<>();

    private int brushSize;
    private int hardness;
    private boolean redraw;
    private boolean zoom;
    /**
     * These hold bitmap coordinates while erasing and view coordinates while panning.
     */
    private float lastX;
    private float lastY;
    private Runnable strokeListener;

    public EraserImageView(Context context) {
        this(context, null);
    }

    public EraserImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                matrix.invert(inverse);
                invalidate();
                return true;
            }
        });
    }

    /** Starts over on a copy of the given photo, which stays the source that redraw restores. */
    public void setImageBitmap(Bitmap photo) {
        // A mutable ARGB_8888 copy, so setPixels works and the caller's bitmap is never changed.
        bitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        source = new int[w * bitmap.getHeight()];
        bitmap.getPixels(source, 0, w, 0, 0, w, bitmap.getHeight());
        pixels = source.clone();
        undoStack.clear();
        redoStack.clear();
        fitToView();
        invalidate();
    }

    /** The photo as erased so far. */
    public Bitmap getBitmap() {
        // Returns the live bitmap, not a copy, so later strokes keep changing it.
        return bitmap;
    }

    public void setOnStrokeListener(Runnable listener) {
        strokeListener = listener;
    }

    public void setBrushSize(int size) {
        brushSize = size;
    }

    public void setHardness(int hardness) {
        this.hardness = hardness;
    }

    public void setRedrawMode(boolean redraw) {
        this.redraw = redraw;
    }

    public void setZoomMode(boolean zoom) {
        this.zoom = zoom;
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public void undo() {
        if (canUndo()) {
            // The current array itself moves to the other stack. No stack entry shares an array
            // with pixels, because each stroke starts from a clone.
            redoStack.push(pixels);
            show(undoStack.pop());
        }
    }

    public void redo() {
        if (canRedo()) {
            undoStack.push(pixels);
            show(redoStack.pop());
        }
    }

    private void show(int[] state) {
        pixels = state;
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    private void fitToView() {
        // Before layout the width is 0. onSizeChanged fits the photo once the view is measured,
        // which also resets any zoom and pan.
        if (bitmap == null || getWidth() == 0) return;
        // CENTER scales evenly and centres: a 1000x500 photo in a 500x500 view is drawn at 0.5 as
        // 500x250, 125 px from the top.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        if (zoom) {
            panAndZoom(event);
            return true;
        }
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The snapshot and the strength array are per stroke. A move with no preceding
                // down in this mode leaves before null and is skipped.
                before = pixels.clone();
                strength = new float[pixels.length];
                stroke(p[0], p[1], p[0], p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (before != null) stroke(lastX, lastY, p[0], p[1]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (before != null) {
                    undoStack.push(before);
                    redoStack.clear();
                    before = null;
                    strength = null;
                    if (strokeListener != null) strokeListener.run();
                }
                break;
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }

    // One finger pans; the scale detector zooms around the fingers' focus.
    private void panAndZoom(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // During ACTION_POINTER_UP the lifting finger still counts as a pointer, so it is left out
        // to keep the focus from jumping. count stays at least 1, since such an event has two or
        // more pointers.
        int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0;
        float y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != lifted) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        x /= count;
        y /= count;
        // Only moves pan; downs and pointer changes just reset the reference point. For example,
        // fingers at (100,100) and (300,100) give the focus (200,100).
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            matrix.invert(inverse);
            invalidate();
        }
        lastX = x;
        lastY = y;
    }

    // Dabs the brush along the line between two bitmap points, half a radius apart.
    private void stroke(float x0, float y0, float x1, float y1) {
        // The size is in dp and is halved for the radius, then scaled to bitmap pixels. Size 40 at
        // density 2 is a 40 px radius on screen, or 80 bitmap px when the photo is shown at half
        // size.
        float radius = inverse.mapRadius(brushSize * getResources().getDisplayMetrics().density / 2f);
        float step = Math.max(1f, radius / 2f);
        // A 100 px line with radius 40 gives step 20, 5 steps and 6 dabs. On ACTION_DOWN both ends
        // coincide, so steps is 0 and one dab lands at t = 0.
        int steps = (int) Math.ceil(Math.hypot(x1 - x0, y1 - y0) / step);
        for (int i = 0; i <= steps; i++) {
            float t = steps == 0 ? 0 : (float) i / steps;
            dab(x0 + (x1 - x0) * t, y0 + (y1 - y0) * t, radius);
        }
        invalidate();
    }

    private void dab(float cx, float cy, float radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int left = Math.max(0, (int) (cx - radius));
        int top = Math.max(0, (int) (cy - radius));
        int right = Math.min(w - 1, (int) (cx + radius));
        int bottom = Math.min(h - 1, (int) (cy + radius));
        if (left > right || top > bottom) return;
        // With radius 40 and hardness 50, inner is 20, and a pixel 30 away gets (40-30)/(40-20) =
        // 0.5. Hardness 100 makes every covered pixel 1 and never reaches the division.
        float inner = radius * hardness / 100f;
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                float d = (float) Math.hypot(x + 0.5f - cx, y + 0.5f - cy);
                if (d > radius) continue;
                float s = d <= inner ? 1f : (radius - d) / (radius - inner);
                int i = y * w + x;
                // Mixing always starts from before and keeps only the strongest hit, so
                // overlapping dabs of one stroke do not build up.
                if (s <= strength[i]) continue;
                strength[i] = s;
                int from = before[i];
                // Erasing targets the same colour with alpha 0; redraw targets the original pixel.
                pixels[i] = BlurEffectView.mix(from, redraw ? source[i] : from & 0x00FFFFFF, s);
            }
        }
        // The offset top*w+left with stride w writes back only the dab's box.
        bitmap.setPixels(pixels, top * w + left, w, left, top, right - left + 1, bottom - top + 1);
    }
}
