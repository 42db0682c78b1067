/*
 * Reports whether Billing finds any subscription purchase history for this client.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient

internal suspend fun queryHistorySubsPurchases(
    billing: Billing,
    client: BillingClient
): Boolean = billing.hasHistoryPurchasesOfType(client, BillingClient.SkuType.SUBS)
