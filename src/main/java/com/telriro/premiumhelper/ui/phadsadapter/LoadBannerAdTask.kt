/*
 * Runs one step of a banner chain: inflates a banner, logs any failure, then always starts the
 * next index.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.Logger

internal suspend fun AdLoader.loadBannerAdTask(loadedAdIndex: Int) {
    try {
        // Inflation builds views, so it runs on the main dispatcher.
        withContext(Dispatchers.Main) {
            inflateBannerView()
        }
    } catch (e: Exception) {
        // Whether this runs or not, the finally block still calls loadBannerAd; index 2 leads to
        // loadBannerAd(3).
        Logger.error("Failed to load ad: ${e.message}")
    } finally {
        // Ensuring next banner ad starts
        loadBannerAd(loadedAdIndex + 1)
    }
}
