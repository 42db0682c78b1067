/*
 * Handles the billing library's purchase callback. A successful, non-empty result is processed and
 * stored, then followed by registration and acknowledgement work. Every call ends with exactly one
 * update emitted on the purchases flow.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.telriro.premiumhelper.AcknowledgePurchaseWorker
import com.telriro.premiumhelper.PremiumHelper

/**
 * Billing library [PurchasesUpdatedListener]
 */
internal suspend fun Billing.onPurchasesUpdated(
    billingResult: BillingResult,
    purchases: MutableList<Purchase>?
) {
    // An OK code with a null or empty list, or any other code, only forwards the raw result with
    // no purchases.
    if (billingResult.responseCode == BillingResponseCode.OK
        && purchases != null
        && purchases.isNotEmpty()
    ) {
        val response = handlePurchases(purchases)

        updatePurchases(response)
        // The follow-up work runs only when processing returned at least one purchase.
        if (response.isNotEmpty()) {
            // Register Toto
            PremiumHelper.getInstance().totoFeature.scheduleRegister(canRetry = true)
            AcknowledgePurchaseWorker.acknowledgeAll(application)
        }

        _purchasesFlow.emit(
            PurchasesUpdate(
                billingResult,
                response
            )
        )
    } else {
        _purchasesFlow.emit(
            PurchasesUpdate(billingResult)
        )
    }
}
