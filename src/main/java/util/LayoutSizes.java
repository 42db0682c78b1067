/*
 * Converts fixed dp heights to pixels using the system display density.
 */
package util;

import android.content.res.Resources;

/** Heights of the sticker tool's parts, in px. */
public class LayoutSizes {

    public static int pagerHeight() {
        return dp(220);
    }

    public static int headerHeight() {
        return dp(56);
    }

    private static int dp(int dp) {
        // Rounded to whole pixels: at density 2.75, 220 dp gives 605.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
