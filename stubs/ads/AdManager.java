package ads;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's interstitial helper (vendor SDK, not served): no ad ever shows, so an
 * ad is always dismissed and navigation is never held back.
 */
public class AdManager {

    public static boolean isAdDismissed(Activity activity) {
        return true;
    }

    public static void showAdOnNavigate(Activity activity) {
    }

    public static void showInterstitialAd() {
    }
}
