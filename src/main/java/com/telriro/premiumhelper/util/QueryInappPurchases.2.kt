package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient

/**
 * Grab all in-apps purchases
 */
internal suspend fun Billing.queryInappPurchases(
    billingClient: BillingClient,
): List<PurchaseInfo> {
    // Delegates to the shared query with the in-app sku type only.
    return queryPurchases(billingClient, BillingClient.SkuType.INAPP)
}
