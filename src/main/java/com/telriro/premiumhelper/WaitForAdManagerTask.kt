/*
 * Unless async AdManager init is enabled in configuration, it logs and suspends until the ad
 * manager finishes initializing. Otherwise it returns at once.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.configuration.Configuration

internal suspend fun PremiumHelper.waitForAdManagerTask() {
    if (!configuration.getBoolean(Configuration.ADMANAGER_ASYNC_INIT)) {
        timber.log.Timber.tag("STARTUP_LOGS").d("AdManager async init disabled. Waiting for initialization to complete")
        adManager.awaitInitialization()
    }
}
