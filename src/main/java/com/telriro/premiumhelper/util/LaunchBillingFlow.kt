/*
 * Starts a purchase for an offer. Debug offers take their own path; other offers get flow
 * parameters built from their product details and passed to the billing client. Exceptions are not
 * rethrown. Each one becomes a DEVELOPER_ERROR update on the purchases flow, so collectors see
 * failures the same way as billing results.
 */
package com.telriro.premiumhelper.util

import android.app.Activity
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.telriro.premiumhelper.Offer

/**
 * Launch billing flow to buy offer
 */
@Suppress("TooGenericExceptionCaught")
internal suspend fun Billing.launchBillingFlow(offer: Offer, activity: Activity) {
    try {
        if (OfferChecks.isDebugOffer(offer)) {
            launchDebugBillingFlow(activity, offer)
            return
        }

        val billingClient = connection.getClient()

        // Details already held by the offer skip the query; otherwise they are fetched by product
        // ID and type.
        val skuDetails = offer.skuDetails
            ?: querySkuDetails(billingClient, offer.sku, offer.skuType)

        val flowParams = BillingFlowParams
            .newBuilder()
            .setSkuDetails(skuDetails)
            .setObfuscatedAccountId(appInstanceId.getId())
            .setIsOfferPersonalized(true)
            .build()

        log.i("Launching billing flow for offer: $offer")
        billingClient
            .launchBillingFlow(activity, flowParams)
    } catch (e: Exception) {
        log.d(e)
        _purchasesFlow.emit(
            PurchasesUpdate(BillingResult.newBuilder()
                .setDebugMessage(e.message ?: "")
                .setResponseCode(BillingResponseCode.DEVELOPER_ERROR)
                .build())
        )
    }
}
