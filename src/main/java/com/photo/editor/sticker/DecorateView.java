/*
 * Places one decoration on the photo and lets the user drag it. getBounds derives a rectangle from
 * the shared BaseData position and either the bitmap size or the text paint's metrics; onDraw,
 * getTouchScore and the selection frame all use that rectangle. After startTouch, each MOVE shifts
 * data.xPos and data.yPos by the finger's delta, and an UP without any move counts as a tap.
 */
package com.photo.editor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.photo.frame.collageFunction.textsticker.BaseData;

import sticker.callback.StickerCallback;

/**
 * A text or a sticker on the photo. It fills its TextStickerFrameLayout and draws its decoration
 * at the data's place, in the frame's coordinates; a drag started with startTouch moves it, and
 * a tap (up without a move) tells the callback.
 */
public class DecorateView extends View {
    /**
     * Not copied: dragging changes xPos and yPos of the very object the caller passed in.
     */
    public BaseData data;
    /** The sticker image; null for a text. */
    public Bitmap bitmap;
    /** Told when a tap selects this view; may be null. */
    public StickerCallback<?> callback;
    /**
     * Finger position of the last handled event, in frame coordinates; each MOVE measures its
     * delta from here.
     */
    public float lastX;
    public float lastY;
    /** Whether the finger moved since startTouch. */
    public boolean moved;
    public Paint framePaint = new Paint();

    /** A TextData becomes a text; any other data a sticker whose image is read from data.path. */
    public DecorateView(Context context, BaseData data) {
        super(context);
        this.data = data;
        // Texts keep bitmap null, and the other methods tell the two kinds apart by that null, not
        // by the data's type.
        if (!(data instanceof TextData)) {
            bitmap = BaseData.loadBitmap(context, data.path);
        }
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
    }

    /** The decoration's rectangle in the frame's coordinates. */
    public RectF getBounds() {
        if (bitmap != null) {
            return new RectF(data.xPos, data.yPos, data.xPos + bitmap.getWidth(), data.yPos + bitmap.getHeight());
        }
        // Width is that of the widest line; the top lies ascent (negative) above the first
        // baseline, the bottom descent below the last. Example: three lines, ascent -40, descent
        // 10 give height 40 + 10 + 2 × 50 = 150.
        TextData text = (TextData) data;
        Paint.FontMetricsInt metrics = text.textPaint.getFontMetricsInt();
        String[] lines = text.message.split("\n");
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, text.textPaint.measureText(line));
        }
        float lineHeight = metrics.descent - metrics.ascent;
        return new RectF(data.xPos, data.yPos + metrics.ascent, data.xPos + width,
                data.yPos + metrics.descent + (lines.length - 1) * lineHeight);
    }

    /** -1 when (x, y) is off the decoration, else the closer to its centre, the higher (up to 1). */
    public float getTouchScore(float x, float y) {
        RectF bounds = getBounds();
        if (!bounds.contains(x, y)) {
            return -1;
        }
        // Example: a touch 3 px from the centre scores 1/(1+3) = 0.25, one at the centre scores 1,
        // so comparing scores favours the view centred nearest the finger.
        return 1 / (1 + (float) Math.hypot(x - bounds.centerX(), y - bounds.centerY()));
    }

    public void setDecorateViewSelected(boolean selected) {
        setSelected(selected);
    }

    /** Selects this view and starts a drag at (x, y). */
    public void startTouch(float x, float y) {
        lastX = x;
        lastY = y;
        moved = false;
        setDecorateViewSelected(true);
    }

    /**
     * DOWN is not claimed, so the gesture reaches the TextStickerFrameLayout, which picks the view
     * under the finger and hands it the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A MOVE at the same coordinates is ignored, so it neither marks the gesture as a drag nor
        // cancels the tap.
        if (action == MotionEvent.ACTION_MOVE && (event.getX() != lastX || event.getY() != lastY)) {
            data.xPos += event.getX() - lastX;
            data.yPos += event.getY() - lastY;
            lastX = event.getX();
            lastY = event.getY();
            moved = true;
            invalidate();
        } else if (action == MotionEvent.ACTION_UP && !moved && callback != null) {
            callback.onDecorateSelected(this);
        }
        return action != MotionEvent.ACTION_DOWN;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = getBounds();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, data.xPos, data.yPos, null);
        } else {
            TextData text = (TextData) data;
            Paint background = new Paint();
            background.setColor(text.getBackgroundColorFinal());
            canvas.drawRect(bounds, background);
            Paint.FontMetricsInt metrics = text.textPaint.getFontMetricsInt();
            // Ordinal 1 is centre and 2 is right; the x chosen is the anchor Paint uses for that
            // alignment, so each line lands inside bounds.
            int align = text.textPaint.getTextAlign().ordinal();
            float x;
            if (align == 1) {
                x = bounds.centerX();
            } else if (align == 2) {
                x = bounds.right;
            } else {
                x = bounds.left;
            }
            String[] lines = text.message.split("\n");
            for (int i = 0; i < lines.length; i++) {
                // Lines step down by one line height from the baseline at yPos, the same step
                // getBounds uses.
                canvas.drawText(lines[i], x, data.yPos + i * (metrics.descent - metrics.ascent), text.textPaint);
            }
        }
        if (isSelected()) {
            canvas.drawRect(bounds, framePaint);
        }
    }
}
