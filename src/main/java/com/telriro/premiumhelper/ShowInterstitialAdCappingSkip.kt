/*
 * No-argument action that reports a capping skip as AdError code -2 to the callback; a null
 * callback makes it a no-op.
 */
package com.telriro.premiumhelper

import com.telriro.ads.AdError
import com.telriro.ads.FullScreenAdCallback

internal class ShowInterstitialAdCappingSkip(
    private val callback: FullScreenAdCallback?
) : () -> Unit {
    override fun invoke() {
        callback?.onError(AdError(-2, "CAPPING_SKIP", "CAPPING"))
    }

}
