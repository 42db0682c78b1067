package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient

/**
 * One-time (INAPP) purchases only; subscriptions come from querySubsPurchases.
 */
internal suspend fun queryInAppPurchases(
    billing: Billing,
    client: BillingClient
): List<PurchaseInfo> = billing.queryPurchasesByType(client, BillingClient.SkuType.INAPP)
