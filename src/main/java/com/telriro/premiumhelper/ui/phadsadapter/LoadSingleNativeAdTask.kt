/*
 * Loads one native ad with the AdLoader's nativeBinder and stores the resulting View, or null, in
 * the caller's reference.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import android.view.View
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.util.PHResult
import kotlin.jvm.internal.Ref
import log.Logger

internal suspend fun AdLoader.loadSingleNativeAdTask(nativeAdView: Ref.ObjectRef<View?>) {
    // The reference is overwritten on every path: a non-Success result, a null value or any
    // exception leaves it null.
    nativeAdView.element = try {
        (PremiumHelper.getInstance().loadNativeAd(nativeBinder) as? PHResult.Success<*>)?.value as View?
    } catch (e: Exception) {
        Logger.error("Failed to load ad: ${e.message}")
        null
    }
}
