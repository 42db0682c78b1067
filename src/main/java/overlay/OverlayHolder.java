/*
 * A single static slot, null until assigned; a new cut-out replaces the old one.
 */
package overlay;

import android.graphics.Bitmap;

/**
 * The cut-out the cut screen saved last; the editor opens with it as the default overlay.
 */
public final class OverlayHolder {
    public static Bitmap current;
}
