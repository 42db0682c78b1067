/*
 * When invoked, sends AdError(-2, "CAPPING_SKIP", "CAPPING") to the callback, doing nothing if it
 * is null.
 */
package com.telriro.premiumhelper

import com.telriro.ads.AdError
import com.telriro.ads.FullScreenAdCallback

internal class ShowOnActionCappingSkip(
    private val callback: FullScreenAdCallback?
) : () -> Unit {
    override fun invoke() {
        callback?.onError(AdError(-2, "CAPPING_SKIP", "CAPPING"))
    }
}
