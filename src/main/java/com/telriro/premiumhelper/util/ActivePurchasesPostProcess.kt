/*
 * Applies fetched purchases to Billing, then schedules acknowledgement work and registration only
 * when the list is non-empty.
 */
package com.telriro.premiumhelper.util

import com.telriro.premiumhelper.AcknowledgePurchaseWorker
import com.telriro.premiumhelper.PremiumHelper

internal suspend fun postProcessActivePurchases(
    billing: Billing,
    purchases: List<PurchaseInfo>,
) {
    // Runs even for an empty list.
    billing.applyPurchases(purchases)
    if (purchases.isEmpty()) {
        return
    }

    AcknowledgePurchaseWorker.schedule(billing.application)

    val phApp = PremiumHelper.getInstance()
    phApp.totoFeature.scheduleRegister()
}
