/*
 * Suspending task that returns once loadPurchases has completed.
 */
package com.telriro.premiumhelper

internal suspend fun PremiumHelper.purchasesTask() {
    loadPurchases()
}
