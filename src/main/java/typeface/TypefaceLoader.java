/*
 * Loads a font from the app's assets and turns a failure into null.
 */
package typeface;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceLoader {

    /** Null when the asset is missing or is no font. */
    public static Typeface loadFromAssets(Context context, String assetPath) {
        try {
            return Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
