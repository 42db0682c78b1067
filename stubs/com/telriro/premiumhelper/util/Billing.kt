// Stand-in for the vendor SDK's billing wrapper (not served) over the real billing 5.1.0 client:
// no store connection here, so queries give no purchases, no history and no sku details.
package com.telriro.premiumhelper.util

import android.app.Activity
import android.app.Application
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.telriro.premiumhelper.Offer
import com.telriro.premiumhelper.PHLogger
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.configuration.Configuration
import java.util.UUID
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class Billing(val application: Application, val configuration: Configuration, val prefs: Preferences) {
    val logger = PHLogger("PremiumHelper.Billing")
    val log get() = logger
    val connection = Connection()
    val appInstanceId = AppInstanceId()
    val _purchasesFlow = MutableSharedFlow<PurchasesUpdate>()
    /**
     * This starts from the stored flag, so a value saved by setHasPurchases in an earlier run
     * carries over.
     */
    val _hasPurchasesState = MutableStateFlow(prefs.hasPurchases)
    val purchasesLiveData get() = _hasPurchasesState
    val purchaseState = PurchaseState()
    var purchases: List<PurchaseInfo> = emptyList()

    /** A real client that never connects; its purchase updates go to [onPurchasesUpdated]. */
    @OptIn(DelicateCoroutinesApi::class)
    inner class Connection {
        private val lazyClient by lazy {
            BillingClient.newBuilder(application)
                .setListener { result, list -> GlobalScope.launch { onPurchasesUpdated(result, list) } }
                .enablePendingPurchases()
                .build()
        }

        fun getClient(): BillingClient = lazyClient
    }

    inner class PurchaseState {
        fun setHasPurchases(value: Boolean) {
            prefs.hasPurchases = value
            _hasPurchasesState.value = value
        }

        fun hasPurchases() = prefs.hasPurchases
    }

    class AppInstanceId {
        private val id = UUID.randomUUID().toString()

        fun getId() = id
    }

    /**
     * The client and token are ignored, and acknowledgement always reports SERVICE_DISCONNECTED
     * without a store call.
     */
    fun acknowledgePurchase(client: BillingClient, token: String): BillingResult =
        BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build()

    fun applyPurchases(list: List<PurchaseInfo>) {
        purchases = list
    }

    fun updatePurchases(list: List<PurchaseInfo>) {
        purchases = list
    }

    fun handlePurchases(list: MutableList<Purchase>) = list.map { PurchaseInfo(it, null, getPurchaseStatus(it, null)) }

    /**
     * The status is the Purchase's own purchaseState, and the details are ignored.
     */
    fun getPurchaseStatus(purchase: Purchase, details: SkuDetails?) = purchase.purchaseState

    fun fetchOffer(sku: String) = Offer(sku, null, null)

    fun querySkuDetails(client: BillingClient, sku: String, skuType: String?): SkuDetails =
        throw IllegalStateException("No store connection: no details for $sku")

    suspend fun launchDebugBillingFlow(activity: Activity, offer: Offer) = processDebugPurchases(offer)

    fun queryPurchasesByType(client: BillingClient, type: String) = emptyList<PurchaseInfo>()

    fun hasHistoryPurchasesOfType(client: BillingClient, type: String) = false

    suspend fun refreshPurchases() {
        getActivePurchasesBlock(this, connection.getClient())
    }
}
