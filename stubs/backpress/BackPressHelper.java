package backpress;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's back-press interstitial (vendor SDK, not served): shows nothing.
 */
public class BackPressHelper {

    public static void handleBackPressed(Activity activity) {
    }
}
