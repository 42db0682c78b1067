/*
 * Queries current in-app purchases through Billing; it is offered both as a plain function and as
 * a Billing extension, which make the same call.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient

internal suspend fun queryInAppPurchases(
    billing: Billing,
    client: BillingClient
): List<PurchaseInfo> = billing.queryPurchasesByType(client, BillingClient.SkuType.INAPP)

/**
 * Grab all in-apps purchases
 */
internal suspend fun Billing.queryInappPurchases(
    billingClient: BillingClient,
): List<PurchaseInfo> {
    return queryPurchasesByType(billingClient, BillingClient.SkuType.INAPP)
}
