/*
 * Simulates a completed purchase of a debug offer. One fake purchase is built for the offer's
 * product ID and paired with fake subscription details and a status. It then goes through the same
 * storage, registration, acknowledgement and OK-update steps as a real purchase. The stored
 * has-purchases flag and its state are also recomputed.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.telriro.premiumhelper.AcknowledgePurchaseWorker
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.Offer
import com.telriro.premiumhelper.configuration.Configuration

/**
 * Process purchases from debug mode
 */
@Suppress("TooGenericExceptionCaught")
internal suspend fun Billing.processDebugPurchases(offer: Offer) {
    val purchases = listOf(
        PremiumHelperUtils.createDebugPurchase(
            app = application,
            sku = offer.sku,
        )
    )

    val realPurchases = purchases.map { purchase ->
        var details: SkuDetails? = null
        // If building the details throws, details stays null and the purchase is kept, with its
        // status derived from null details.
        try {
            details = PremiumHelperUtils.createDebugSkuDetails(
                purchase.skus[0],
                BillingClient.SkuType.SUBS,
                ""
            )
        } catch (ignored: Exception) {
        }
        PurchaseInfo(
            purchase,
            details,
            getPurchaseStatus(purchase, details)
        )
    }

    val isConfiguredAsPremium = PremiumHelperUtils.isConfiguredAsPremium(
        application,
        configuration.get(Configuration.CONFIGURED_PREMIUM)
    )
    // The list always holds the single debug purchase, so this is true and the configured-premium
    // check does not change the result.
    val hasPurchases = realPurchases.isNotEmpty() || isConfiguredAsPremium

    prefs.hasPurchases = hasPurchases
    // The state is set from the value read back from prefs, so it matches what was stored.
    _hasPurchasesState.value = prefs.hasPurchases

    updatePurchases(realPurchases)

    if (realPurchases.isNotEmpty()) {
        // Register Toto
        PremiumHelper.getInstance().totoFeature.scheduleRegister(canRetry = true)
        AcknowledgePurchaseWorker.acknowledgeAll(application)
    }

    _purchasesFlow.emit(
        PurchasesUpdate(
            BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
            realPurchases
        )
    )
}
