/*
 * Holds what is needed to draw and re-edit a text decoration. DecorateView reads textPaint,
 * message and getBackgroundColorFinal when drawing. set copies another TextData field by field
 * into a fresh paint, so later edits to one leave the other alone. The text opacity lives in the
 * paint colour's alpha byte; the background keeps colour and alpha apart and joins them only on
 * read.
 */
package com.photo.editor.sticker;

import android.app.Activity;
import android.graphics.Color;

import com.photo.frame.collageFunction.textsticker.BaseData;
import com.photo.frame.collageFunction.textsticker.MyPaint;

import typeface.TypefaceLoader;

/**
 * A text decoration: its message, paint (colour with the text opacity, size, alignment,
 * typeface), font path and background colour with its own opacity.
 */
public class TextData extends BaseData {
    /** The "no background" colour of the background grid. */
    public static final int bgColorSentinel = Color.TRANSPARENT;

    public MyPaint textPaint = new MyPaint();
    public String message = "";
    private String fontPath;
    private int backgroundColor = bgColorSentinel;
    private int backgroundAlpha = 255;

    public TextData() {
        textPaint.setColor(Color.WHITE);
    }

    public TextData(float fontSize) {
        this();
        textPaint.setTextSize(fontSize);
    }

    public void set(TextData data) {
        textPaint = new MyPaint(data.textPaint);
        message = data.message;
        xPos = data.xPos;
        yPos = data.yPos;
        fontPath = data.fontPath;
        backgroundColor = data.backgroundColor;
        backgroundAlpha = data.backgroundAlpha;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setTextFont(String fontPath, Activity activity) {
        this.fontPath = fontPath;
        textPaint.setTypeface(TypefaceLoader.loadFromAssets(activity, fontPath));
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public void setBackgroundAlpha(int alpha) {
        backgroundAlpha = alpha;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /** The background colour with the background opacity; transparent when there is none. */
    public int getBackgroundColorFinal() {
        // Any colour equal to the sentinel means no background, whatever backgroundAlpha holds.
        if (backgroundColor == bgColorSentinel) {
            return Color.TRANSPARENT;
        }
        // Example: alpha 128 with colour 0xFFFF0000 gives 0x80FF0000; the colour's own alpha byte
        // is replaced.
        return (backgroundAlpha << 24) | (backgroundColor & 0xFFFFFF);
    }

    /** Sets the colour keeping the text opacity; returns the colour the text now has. */
    public int setTextColor(int color) {
        // setColor replaces the alpha too, so the old alpha is saved first and written back
        // afterwards.
        int alpha = textPaint.getAlpha();
        textPaint.setColor(color);
        textPaint.setAlpha(alpha);
        return textPaint.getColor();
    }
}
