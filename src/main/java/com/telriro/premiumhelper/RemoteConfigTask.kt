/*
 * Suspending task that returns once loadRemoteConfig has completed.
 */
package com.telriro.premiumhelper

internal suspend fun PremiumHelper.remoteConfigTask() {
    loadRemoteConfig()
}
