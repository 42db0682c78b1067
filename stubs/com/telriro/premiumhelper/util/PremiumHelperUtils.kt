// Stand-in for the vendor SDK's billing helpers (not served): debug purchases and sku details are
// built from JSON; no offer is a debug offer unless a test turns debugMode on.
package com.telriro.premiumhelper.util

import android.app.Application
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.telriro.premiumhelper.Offer
import org.json.JSONObject

object PremiumHelperUtils {
    fun isEnabled(application: Application, value: Boolean) = value

    fun isConfiguredAsPremium(application: Application, value: Boolean) = value

    fun createDebugPurchase(app: Application, sku: String) = Purchase(
        JSONObject().put("orderId", "debug.$sku").put("packageName", app.packageName).put("productId", sku)
            .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
            .put("purchaseToken", "debug.$sku").toString(),
        ""
    )

    fun createDebugSkuDetails(sku: String, type: String, price: String) =
        SkuDetails(JSONObject().put("productId", sku).put("type", type).put("price", price).toString())
}

object OfferChecks {
    var debugMode = false

    fun isDebugOffer(offer: Offer) = debugMode
}
