// Stand-in for the vendor SDK's result and purchase types (not served).
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

sealed class PHResult<out T> {
    data class Success<out T>(val value: T) : PHResult<T>()

    class Failure(val error: Throwable) : PHResult<Nothing>()
}

/** Runs [block] on a success only. */
inline fun <T> PHResult<T>.onPHResult(block: (T) -> Unit) {
    if (this is PHResult.Success) block(value)
}

data class PurchaseInfo(val purchase: Purchase, val skuDetails: SkuDetails?, val status: Int)

data class PurchasesUpdate(val billingResult: BillingResult, val purchases: List<PurchaseInfo> = emptyList())

fun BillingResult.isSuccess() = responseCode == BillingClient.BillingResponseCode.OK
