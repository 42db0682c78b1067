/*
 * Suspending task that returns once loadTestyConfig has completed.
 */
package com.telriro.premiumhelper

internal suspend fun PremiumHelper.testyConfigTask() {
    loadTestyConfig()
}
