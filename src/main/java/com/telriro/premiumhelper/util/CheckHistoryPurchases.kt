/*
 * Reports whether the account has any purchase history by running the in-app and subscription
 * history queries concurrently on the IO dispatcher and wrapping the combined answer in a success
 * result.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * "True" if there are purchases on the account
 */
@Suppress("BlockingMethodInNonBlockingContext")
internal suspend fun Billing.hasHistoryPurchases(
    billingClient: BillingClient,
): PHResult.Success<Boolean> = coroutineScope {
    val hasPurchases = withContext<Boolean>(Dispatchers.IO) {
        val inapp = async { queryHistoryInAppPurchases(this@hasHistoryPurchases, billingClient) }
        val subs = async { queryHistorySubsPurchases(this@hasHistoryPurchases, billingClient) }
        // Both queries are already running; if the in-app one returns true the subscription result
        // is never awaited, though withContext still waits for it to finish.
        inapp.await() || subs.await()
    }
    PHResult.Success(hasPurchases)
}
