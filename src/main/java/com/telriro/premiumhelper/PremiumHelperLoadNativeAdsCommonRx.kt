/*
 * Keeps one binder and callback pair and, on each invoke, asks the ad manager for a native ad View
 * built with them; invoking it twice starts two loads with the same pair.
 */
package com.telriro.premiumhelper

import android.view.View
import com.telriro.premiumhelper.util.PHResult
import kotlinx.coroutines.CoroutineScope
import nativeads.NativeAdBinder
import nativeads.NativeAdCallback

internal class PremiumHelperLoadNativeAdsCommonRx(
    private val helper: PremiumHelper,
    private val binder: NativeAdBinder,
    private val callback: NativeAdCallback
) : suspend (CoroutineScope) -> PHResult<View> {
    /**
     * binder and callback go to loadNativeAds as given; the returned View arrives wrapped in
     * PHResult.
     */
    override suspend fun invoke(scope: CoroutineScope): PHResult<View> =
        helper.adManager.loadNativeAds(binder, callback)
}
