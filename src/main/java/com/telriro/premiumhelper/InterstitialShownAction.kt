/*
 * Runs with the activity after an interstitial is shown. It resets both interstitial and app-open
 * capping. It stores the current time in preferences only when interstitial capping is global. It
 * then notifies the optional callback.
 */
package com.telriro.premiumhelper

import android.app.Activity
import com.telriro.ads.FullScreenAdCallback
import com.telriro.premiumhelper.configuration.Configuration

internal class InterstitialShownAction(
    private val helper: PremiumHelper,
    private val callback: FullScreenAdCallback?
) : (Activity) -> Unit {
    override fun invoke(it: Activity) {
        helper.logger.i("Update interstitial capping time")
        helper.interstitialCapping.reset()
        helper.appOpenCapping.reset()
        if (helper.configuration.getCappingType(Configuration.INTERSTITIAL_CAPPING_TYPE) == Configuration.CappingType.GLOBAL) {
            helper.preferences.putLong("interstitial_capping_timestamp", System.currentTimeMillis())
        }
        callback?.onAdShown()
    }

}
