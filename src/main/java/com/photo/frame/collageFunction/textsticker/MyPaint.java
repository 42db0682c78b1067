/*
 * Paint is not Serializable, so this subclass writes its own state in writeObject and reads it
 * back in readObject. Only the colour (alpha included), the text size and the alignment are
 * written; antialiasing is switched on again when reading, and the typeface is left for the owner
 * to set.
 */
package com.photo.frame.collageFunction.textsticker;

import android.graphics.Color;
import android.graphics.Paint;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The paint of a text decoration. It is serialized as its colour, size and alignment; the
 * typeface is restored from the text's font path.
 */
public class MyPaint extends Paint implements Serializable {

    public MyPaint() {
        setAntiAlias(true);
    }

    /** Size, alignment and typeface are set again: Robolectric's Paint copy leaves them out. */
    public MyPaint(Paint paint) {
        super(paint);
        setTextSize(paint.getTextSize());
        setTextAlign(paint.getTextAlign());
        setTypeface(paint.getTypeface());
    }

    /** 0 left, 1 centre, 2 right (the order of Paint.Align). */
    public static int alignValue(Paint paint) {
        return paint.getTextAlign().ordinal();
    }

    /** The alpha is the colour's own, as in Paint (Robolectric's Paint keeps the two apart). */
    @Override
    public int getAlpha() {
        return Color.alpha(getColor());
    }

    @Override
    public void setAlpha(int alpha) {
        // Replaces the top byte of the colour. Example: alpha 0x80 on 0xFFFFFFFF gives 0x80FFFFFF.
        setColor((alpha << 24) | (getColor() & 0xFFFFFF));
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(getColor());
        out.writeFloat(getTextSize());
        // Stored as an ordinal and turned back with Align.values(), so the enum order must not
        // change between writing and reading.
        out.writeInt(alignValue(this));
    }

    private void readObject(ObjectInputStream in) throws IOException {
        setAntiAlias(true);
        setColor(in.readInt());
        setTextSize(in.readFloat());
        setTextAlign(Align.values()[in.readInt()]);
    }
}
