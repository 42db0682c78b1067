/*
 * Runs one step of a native-ad chain: loads an ad through PremiumHelper with a LoggingAdListener,
 * appends a View result to nativeAds, logs failures, and always calls loadNativeAd with the same
 * binder and the next index.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import android.view.View
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.util.PHResult
import log.Logger
import nativeads.NativeAdBinder

internal suspend fun AdLoader.loadNativeAdTask(binder: NativeAdBinder, loadedAdIndex: Int) {
    try {
        // A non-Success result gives null; a Success value that is not a View makes the cast
        // throw, which the catch logs.
        val ad = (PremiumHelper.getInstance().loadNativeAdWithListener(binder, LoggingAdListener()) as? PHResult.Success<*>)?.value as View?
        ad?.let {
            // Only non-null views are added, so a failed load leaves nativeAds unchanged.
            nativeAds.add(it)
        }
    } catch (e: Exception) {
        Logger.error("Failed to load ad: ${e.message}")
    } finally {
        // Load the next native ad
        loadNativeAd(binder, loadedAdIndex+1)
    }
}
