/*
 * Inflates one banner into the caller's reference on the main dispatcher; errors are only logged
 * and, unlike the chained loader, nothing further is loaded.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.Logger

internal suspend fun AdLoader.loadSingleBannerAdTask(bannerView: Ref.ObjectRef<View?>) {
    try {
        withContext(Dispatchers.Main) {
            inflateSingleBannerView(bannerView)
        }
    } catch (e: Exception) {
        // If inflation throws, the reference keeps its old value; if measuring throws, the new
        // view stays set.
        Logger.error("Failed to load ad: ${e.message}")
    }
}
