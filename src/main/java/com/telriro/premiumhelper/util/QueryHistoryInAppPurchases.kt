/*
 * Reports whether Billing finds any in-app purchase history for this client.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient

internal suspend fun queryHistoryInAppPurchases(
    billing: Billing,
    client: BillingClient
): Boolean = billing.hasHistoryPurchasesOfType(client, BillingClient.SkuType.INAPP)
