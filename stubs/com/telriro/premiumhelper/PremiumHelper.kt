// Stand-in for the vendor SDK's PremiumHelper singleton and its holders (not served): no store, no
// ad network, no backend; purchases answer unpaid, cappings and preferences really count and store.
package com.telriro.premiumhelper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import android.view.View
import com.telriro.ads.AdError
import com.telriro.ads.AdLoadError
import com.telriro.ads.FullScreenAdCallback
import com.telriro.ads.config.PHAdSize
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.ui.rate.RateHelper
import com.telriro.premiumhelper.util.Billing
import com.telriro.premiumhelper.util.PHResult
import com.telriro.premiumhelper.util.getActivePurchasesBlock
import com.telriro.premiumhelper.util.getOfferBlock
import com.telriro.premiumhelper.util.hasHistoryPurchases
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import nativeads.NativeAdBinder
import nativeads.NativeAdLoadListener

class PremiumHelper private constructor(val application: Application) {
    val configuration = Configuration()
    val preferences = Preferences(application)
    val sharedPreferences get() = preferences
    val billing = Billing(application, configuration, preferences)
    val logger = PHLogger("PremiumHelper")
    val initialized = MutableStateFlow(false)
    val interstitialCapping = TimeCapping(30_000L)
    val appOpenCapping = TimeCapping(30_000L)
    val timeCapping = TimeCapping(3_600_000L)
    val totoFeature = TotoFeature()
    val totoConfig get() = totoFeature
    val remoteConfig = RemoteConfig()
    val tracker = Tracker()
    val adManager = AdManager()
    val rateHelper = RateHelper()

    fun onAppStart() {}

    suspend fun initConfig() {}

    suspend fun loadTestyConfig() {}

    suspend fun loadRemoteConfig() = remoteConfig.refresh()

    suspend fun loadPurchases() = getActivePurchases()

    suspend fun awaitInitComplete() = awaitInitActions()

    suspend fun loadTotoConfig(): Boolean {
        val fetched = Ref.BooleanRef().apply { element = true }
        // getConfig always succeeds in this stub, so only the success branch runs.
        when (val result = totoFeature.getConfig()) {
            is PHResult.Success -> PremiumHelperInitTotoConfigOnSuccess(this).invoke(result.value)
            is PHResult.Failure -> PremiumHelperInitTotoConfigOnFailure(fetched).invoke(result)
        }
        return fetched.element
    }

    suspend fun getActivePurchases() = getActivePurchasesBlock(billing, billing.connection.getClient())

    suspend fun hasHistoryPurchases(): PHResult<Boolean> = billing.hasHistoryPurchases(billing.connection.getClient())

    /**
     * Nothing is consumed in this stub, and the count is always 0.
     */
    suspend fun consumeAll(): PHResult<Int> = PHResult.Success(0)

    suspend fun getOffer(sku: Configuration.Offering.Sku?): PHResult<Offer> =
        if (sku == null) PHResult.Failure(IllegalArgumentException("No sku given"))
        else PHResult.Success(getOfferBlock(billing, sku.sku))

    suspend fun loadBanner(size: PHAdSize): View? = null

    suspend fun loadNativeAd(binder: NativeAdBinder): PHResult<View> = PHResult.Failure(IllegalStateException("No ads"))

    suspend fun loadNativeAdWithListener(binder: NativeAdBinder, listener: NativeAdLoadListener): PHResult<View> {
        // The listener hears the failure, with code 3, before the Failure result is returned.
        listener.onAdFailedToLoad(AdLoadError(3, "No ads"))
        return PHResult.Failure(IllegalStateException("No ads"))
    }

    /** No ad ever shows: the callback hears at once that it failed to show. */
    fun showInterstitial(activity: Activity, callback: FullScreenAdCallback?, withDelay: Boolean, onActionShow: Boolean) {
        // The activity and both flags are ignored, and the failure arrives before this call
        // returns.
        callback?.onAdFailedToShow(AdError(3, "No ads", "PremiumHelper"))
    }

    companion object {
        private var current: PremiumHelper? = null

        /**
         * The instance is marked initialized at once, without any SDK setup, and any earlier
         * instance is replaced.
         */
        fun initialize(application: Application): PremiumHelper =
            PremiumHelper(application).also { it.initialized.value = true; current = it }

        fun getInstance(): PremiumHelper = current ?: throw IllegalStateException("PremiumHelper is not initialized")
    }
}

class Preferences(context: Context) {
    private val prefs = context.getSharedPreferences("premium_helper_data", Context.MODE_PRIVATE)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun setHappyMomentFlag(value: Boolean) = prefs.edit().putBoolean("happy_moment", value).apply()

    var hasPurchases: Boolean
        get() = prefs.getBoolean("has_active_purchase", false)
        set(value) = prefs.edit().putBoolean("has_active_purchase", value).apply()
}

/** Runs a block only when [cappingMillis] have passed since the last [reset]. */
class TimeCapping(private val cappingMillis: Long) {
    private var lastTime = 0L

    fun reset() {
        lastTime = System.currentTimeMillis()
    }

    suspend fun runWithCapping(block: suspend () -> Unit) {
        if (System.currentTimeMillis() - lastTime >= cappingMillis) block()
    }
}

/** No backend: the config fetch gives an empty config, registering and applying do nothing. */
class TotoFeature {
    fun getConfig(): PHResult<Map<String, String>> = PHResult.Success(emptyMap())

    fun scheduleRegister(canRetry: Boolean = false) {}

    fun fetch() {}
}

class RemoteConfig {
    fun refresh() {}
}

class Tracker {
    fun sync() {}
}

class PHLogger(private val tag: String) {
    fun i(message: String) = Log.i(tag, message)

    fun d(message: String) = Log.d(tag, message)

    fun d(error: Throwable) = Log.d(tag, error.toString(), error)

    fun e(message: String) = Log.e(tag, message)
}

/** No store connection, so there is nothing to acknowledge and no work is scheduled. */
object AcknowledgePurchaseWorker {
    fun schedule(context: Context) {}

    fun acknowledgeAll(context: Context) {}
}
