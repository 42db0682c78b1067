/*
 * Logs the outcome of an automatic acknowledgement, and can be passed directly as a
 * (BillingResult) -> Unit callback.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

class AutoAcknowledgeCallback(
    private val billing: Billing,
    private val purchase: Purchase
) : (BillingResult) -> Unit {
    override fun invoke(response: BillingResult) {
        // A success is logged at debug level; any other response code is logged at error level.
        if (response.isSuccess()) {
            billing.logger.d("Auto Acknowledge $purchase result: ${response.responseCode}")
        } else {
            billing.logger.e("Auto Acknowledge $purchase failed ${response.responseCode}")
        }
    }
}
