/*
 * Runs the same optional action whether the ad is shown or fails to show, and does nothing when
 * the action is null.
 */
package com.telriro.premiumhelper

import com.telriro.ads.AdError
import com.telriro.ads.FullScreenAdCallback

class AdActionCallback(private val action: (() -> Unit)?) : FullScreenAdCallback() {
    override fun onAdShown() {
        action?.invoke()
    }

    override fun onAdFailedToShow(error: AdError) {
        action?.invoke()
    }
}
