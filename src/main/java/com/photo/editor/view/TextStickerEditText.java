/*
 * An EditText subclass with only the XML-inflation constructor, so it cannot be built from a
 * Context alone.
 */
package com.photo.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The text tool's editor: shows the text with its font, colour, background and alignment. */
public class TextStickerEditText extends EditText {
    public TextStickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
