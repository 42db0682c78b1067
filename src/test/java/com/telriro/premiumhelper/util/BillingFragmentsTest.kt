/*
 * Checks how Billing reports purchases while no store is connected: active purchases, the
 * force-premium switch, the billing flow in normal and debug mode, purchase updates and the
 * auto-acknowledge log. Each update is caught as the next value of _purchasesFlow. It is then
 * compared with the purchase list and has-purchases flags that Billing keeps, showing which
 * results change that state and which only pass through.
 */
package com.telriro.premiumhelper.util

import android.app.Activity
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.telriro.premiumhelper.Offer
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.getActivePurchasesRx
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BillingFragmentsTest {
    private lateinit var helper: PremiumHelper
    private lateinit var billing: Billing

    @Before
    fun setUp() {
        helper = PremiumHelper.initialize(RuntimeEnvironment.getApplication())
        billing = helper.billing
    }

    private fun nextUpdate(action: suspend () -> Unit): PurchasesUpdate = runBlocking {
        // UNDISPATCHED runs the collector until it suspends inside first(), so it is subscribed
        // before action starts and cannot miss an update that action emits at once.
        val update = async(start = CoroutineStart.UNDISPATCHED) { billing._purchasesFlow.first() }
        action()
        update.await()
    }

    /**
     * A BillingResult carrying only the response code the tests check.
     */
    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    private fun purchase(sku: String) = PremiumHelperUtils.createDebugPurchase(app = billing.application, sku = sku)

    @Test
    fun activePurchasesAreEmptyAndOnlyForcePremiumMakesThemActive() = runBlocking {
        assertEquals(PHResult.Success(emptyList<PurchaseInfo>()), helper.getActivePurchasesRx())
        assertFalse(billing.purchaseState.hasPurchases())
        assertFalse(billing.purchasesLiveData.value)

        // Forcing premium turns the state and the LiveData on without adding a purchase: the list
        // stays empty.
        billing.configuration.values[Configuration.FORCE_PREMIUM.key] = true
        assertEquals(PHResult.Success(emptyList<PurchaseInfo>()), helper.getActivePurchasesRx())
        assertTrue(billing.purchaseState.hasPurchases())
        assertTrue(billing.purchasesLiveData.value)
    }

    @Test
    fun launchingTheBillingFlowWithoutAStoreEmitsADeveloperError() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With no store connection there are no details for the sku, so the flow ends in a
        // DEVELOPER_ERROR update that names it and holds no purchases.
        val update = nextUpdate { billing.launchBillingFlow(Offer("premium", null, null), activity) }

        assertEquals(BillingResponseCode.DEVELOPER_ERROR, update.billingResult.responseCode)
        assertEquals("No store connection: no details for premium", update.billingResult.debugMessage)
        assertTrue(update.purchases.isEmpty())
        assertFalse(billing.purchaseState.hasPurchases())
    }

    @Test
    fun aDebugOfferIsBoughtAsOneDebugPurchaseOfItsSku() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The finally resets this static switch even if the flow throws, so debug mode cannot leak
        // into later tests in the same process.
        OfferChecks.debugMode = true
        val update = try {
            nextUpdate { billing.launchBillingFlow(Offer("premium", null, null), activity) }
        } finally {
            OfferChecks.debugMode = false
        }

        assertEquals(BillingResponseCode.OK, update.billingResult.responseCode)
        // Debug mode creates exactly one purchase of the offer's sku, and it is stored in
        // purchases, prefs and the state flow alike.
        assertEquals(listOf("premium"), update.purchases.map { it.purchase.skus.single() })
        assertEquals(update.purchases, billing.purchases)
        assertTrue(billing.prefs.hasPurchases)
        assertTrue(billing._hasPurchasesState.value)
    }

    @Test
    fun purchaseUpdatesPassOnOnlyOkPurchases() {
        val bought = nextUpdate { billing.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase("a"))) }
        assertEquals(BillingResponseCode.OK, bought.billingResult.responseCode)
        assertEquals(listOf("a"), bought.purchases.map { it.purchase.skus.single() })
        assertEquals(bought.purchases, billing.purchases)

        // An OK result with a null list is passed on as an empty list.
        val none = nextUpdate { billing.onPurchasesUpdated(result(BillingResponseCode.OK), null) }
        assertEquals(BillingResponseCode.OK, none.billingResult.responseCode)
        assertTrue(none.purchases.isEmpty())

        // A cancelled result passes on no purchases even when a list is given, and the stored
        // purchases keep a from the earlier OK update.
        val cancelled = nextUpdate {
            billing.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), mutableListOf(purchase("b")))
        }
        assertEquals(BillingResponseCode.USER_CANCELED, cancelled.billingResult.responseCode)
        assertTrue(cancelled.purchases.isEmpty())
        assertEquals(listOf("a"), billing.purchases.map { it.purchase.skus.single() })
    }

    @Test
    fun autoAcknowledgeLogsSuccessAsDebugAndFailureAsError() {
        val callback = AutoAcknowledgeCallback(billing, purchase("a"))
        callback(result(BillingResponseCode.OK))
        callback(result(BillingResponseCode.ERROR))

        // OK is response code 0 and ERROR is 6, which is why the messages end with result: 0 and
        // failed 6.
        val logs = ShadowLog.getLogsForTag("PremiumHelper.Billing")
        assertEquals(2, logs.size)
        assertEquals(android.util.Log.DEBUG, logs[0].type)
        assertTrue(logs[0].msg, logs[0].msg.endsWith("result: 0"))
        assertEquals(android.util.Log.ERROR, logs[1].type)
        assertTrue(logs[1].msg, logs[1].msg.endsWith("failed 6"))
    }
}
