/*
 * Captures helper, activity and callback so showing an interstitial can be passed around as a
 * no-argument action; each call shows immediately with onActionShow set.
 */
package com.telriro.premiumhelper

import android.app.Activity
import com.telriro.ads.FullScreenAdCallback

internal class ShowOnActionInterstitialAdAction(
    private val helper: PremiumHelper,
    private val activity: Activity,
    private val callback: FullScreenAdCallback?
) : () -> Unit {
    override fun invoke() {
        helper.showInterstitial(activity, callback, withDelay = false, onActionShow = true)
    }
}
