/*
 * Queries in-app and subscription purchases concurrently and merges them, then stores and
 * publishes whether purchases count as active. It post-processes the list on the IO dispatcher
 * before returning it as a success.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient
import com.telriro.premiumhelper.configuration.Configuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun getActivePurchasesBlock(
    billing: Billing,
    client: BillingClient
): PHResult<List<PurchaseInfo>> {
    return coroutineScope {
        val inappDeferred = async { queryInAppPurchases(billing, client) }
        val subsDeferred = async { querySubsPurchases(billing, client) }

        // In-app purchases come first in the merged list; if either query throws, coroutineScope
        // cancels the other and the exception propagates.
        val purchases = inappDeferred.await() + subsDeferred.await()

        val iterableIntegrationEnabled = PremiumHelperUtils.isEnabled(
            billing.application,
            billing.configuration[Configuration.FORCE_PREMIUM]
        )

        // Treated as active when there are purchases or the configuration flag is enabled
        val active = purchases.isNotEmpty() || iterableIntegrationEnabled
        billing.purchaseState.setHasPurchases(active)
        billing.purchasesLiveData.value = billing.purchaseState.hasPurchases()

        // coroutineScope waits for this child, so the function returns only after post-processing
        // finishes.
        launch(Dispatchers.IO) {
            postProcessActivePurchases(billing, purchases)
        }
        billing.logger.i("Purchases: $purchases")
        PHResult.Success(purchases)
    }
}
