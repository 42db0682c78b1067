/*
 * Static setters for the text tool. Each one changes the TextData's paint or state and then
 * mirrors the change on the TextStickerEditText, so the editor shows what will be drawn.
 */
package textstyle;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;

import com.photo.editor.sticker.TextData;
import com.photo.editor.view.TextStickerEditText;

/** Applies one style property of the text tool to both the editor view and the TextData. */
public class TextStyler {

    public static void applyFont(Typeface typeface, TextStickerEditText editText, TextData textData, String fontPath, Activity activity) {
        editText.setTypeface(typeface);
        // The font path is stored in the TextData separately from the typeface shown in the
        // editor.
        textData.setTextFont(fontPath, activity);
    }

    /** 0 left, 1 centre, 2 right. */
    public static void applyAlignment(int alignment, TextStickerEditText editText, TextData textData) {
        // Paint.Align.values() is LEFT, CENTER, RIGHT, so the index maps directly; any value
        // outside 0-2 throws.
        textData.textPaint.setTextAlign(Paint.Align.values()[alignment]);
        int gravity;
        if (alignment == 1) {
            gravity = Gravity.CENTER_HORIZONTAL;
        } else if (alignment == 2) {
            gravity = Gravity.RIGHT;
        } else {
            gravity = Gravity.LEFT;
        }
        // Horizontal gravity follows the alignment, and the text is always centred vertically.
        editText.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    public static void applyTextAlpha(int alpha, TextData textData, TextStickerEditText editText) {
        textData.textPaint.setAlpha(alpha);
        // setAlpha changes the alpha of the paint's colour, so reading the colour back gives the
        // editor the same transparency.
        editText.setTextColor(textData.textPaint.getColor());
    }

    public static void applyBackgroundAlpha(int alpha, TextData textData, TextStickerEditText editText) {
        textData.setBackgroundAlpha(alpha);
        // Read after the alpha is stored, so the editor's background shows the new value.
        editText.setBackgroundColor(textData.getBackgroundColorFinal());
    }
}
