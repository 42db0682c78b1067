/*
 * Queries current subscription purchases through Billing's type-based purchase query.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient

internal suspend fun querySubsPurchases(
    billing: Billing,
    client: BillingClient
): List<PurchaseInfo> = billing.queryPurchasesByType(client, BillingClient.SkuType.SUBS)
