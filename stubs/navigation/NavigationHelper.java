package navigation;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's on-navigation interstitial (vendor SDK, not served): shows nothing.
 */
public class NavigationHelper {

    public static void onNavigation(Activity activity) {
    }
}
