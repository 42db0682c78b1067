package screen;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Screen sizes for layouts without a Context. applyFullscreen is a stand-in for the ad SDK's
 * full-screen (immersive ad) setup (vendor SDK, not served) and changes nothing.
 */
public class ScreenUtils {

    public static void applyFullscreen(Activity activity) {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * 16 dp in pixels.
     */
    public static int getDefaultMargin() {
        return (int) (16 * Resources.getSystem().getDisplayMetrics().density);
    }
}
