/*
 * Suspending task that returns once initConfig has completed.
 */
package com.telriro.premiumhelper

internal suspend fun PremiumHelper.initConfigTask() {
    initConfig()
}
