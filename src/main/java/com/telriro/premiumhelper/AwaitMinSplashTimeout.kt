package com.telriro.premiumhelper

import kotlinx.coroutines.delay

/**
 * Delay for the minimum splash time
 */
internal suspend fun awaitMinSplashTimeout(): Boolean {
    // The splash lasts at least 1500 ms, even when init finishes sooner.
    delay(1500L)
    return true
}
