/*
 * Exercises PremiumHelper's startup and ad-flow pieces one at a time, against a real PremiumHelper
 * initialised on the Robolectric application. Effects are read back from three places: the
 * premium_helper_data preferences the helper writes, error entries logged under the PremiumHelper
 * tag, and whether a TimeCapping still lets a block run. Coroutine pieces run either under
 * runBlocking or, for work launched on Dispatchers.Main, when the main looper is idled.
 */
package com.telriro.premiumhelper

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.telriro.ads.AdError
import com.telriro.ads.FullScreenAdCallback
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.ui.phadsadapter.AdLoader
import com.telriro.premiumhelper.ui.phadsadapter.loadSingleBannerAdTask
import com.telriro.premiumhelper.ui.rate.RateHelper
import com.telriro.premiumhelper.util.PHResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import nativeads.NativeAdBinder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsStartupFragmentsTest {
    private lateinit var helper: PremiumHelper
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        helper = PremiumHelper.initialize(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("premium_helper_data", Context.MODE_PRIVATE)

    /**
     * Runs an empty probe through runWithCapping; if the block never ran, the capping is active.
     */
    private fun TimeCapping.isCapped(): Boolean = runBlocking {
        var ran = false
        runWithCapping { ran = true }
        !ran
    }

    /**
     * Messages of error-level entries under the PremiumHelper tag, as collected during the current
     * test.
     */
    private fun errorLogs() = ShadowLog.getLogsForTag("PremiumHelper").filter { it.type == android.util.Log.ERROR }.map { it.msg }

    @Test
    fun aShownInterstitialResetsBothCappingsAndOnlyGlobalCappingStoresTheTime() {
        var shown = 0
        val callback = object : FullScreenAdCallback() {
            override fun onAdShown() {
                shown++
            }
        }
        // With the default capping type both cappings become active, yet no interstitial timestamp
        // is stored.
        InterstitialShownAction(helper, callback).invoke(activity)
        assertTrue(helper.interstitialCapping.isCapped())
        assertTrue(helper.appOpenCapping.isCapped())
        assertFalse(prefs.contains("interstitial_capping_timestamp"))

        // Switching to GLOBAL makes the same action also store the current time; before is read
        // first, so the stored value cannot be smaller.
        helper.configuration.values[Configuration.INTERSTITIAL_CAPPING_TYPE.key] = Configuration.CappingType.GLOBAL
        val before = System.currentTimeMillis()
        InterstitialShownAction(helper, callback).invoke(activity)
        assertTrue(prefs.getLong("interstitial_capping_timestamp", 0) >= before)
        assertEquals(2, shown)
    }

    @Test
    fun cappingSkipsReportCappingSkipErrors() {
        val errors = mutableListOf<AdError>()
        val callback = object : FullScreenAdCallback() {
            override fun onAdFailedToShow(error: AdError) {
                errors.add(error)
            }
        }
        // Each skip reports AdError(-2, "CAPPING_SKIP", "CAPPING") through onAdFailedToShow, and
        // the null callback is skipped without an error, so three calls leave two errors.
        ShowInterstitialAdCappingSkip(callback).invoke()
        ShowOnActionCappingSkip(callback).invoke()
        ShowOnActionCappingSkip(null).invoke()
        assertEquals(List(2) { AdError(-2, "CAPPING_SKIP", "CAPPING") }, errors)
    }

    @Test
    fun anAdActionRunsWhetherTheAdShowsOrNot() {
        var runs = 0
        // The action runs on both onAdShown and onAdFailedToShow, and the interstitial action and
        // the capping skip each lead to one more run, four in all.
        val callback = AdActionCallback { runs++ }
        callback.onAdShown()
        callback.onAdFailedToShow(AdError(0, "", ""))
        ShowOnActionInterstitialAdAction(helper, activity, callback).invoke()
        ShowInterstitialAdCappingSkip(callback).invoke()
        assertEquals(4, runs)
        // A null action does not make onAdShown throw.
        AdActionCallback(null).onAdShown()
    }

    @Test
    fun rateUiFinishesTheActivityAfterAReviewButNotWithoutAnExitAd() {
        RateFinishListener(activity, helper).onRateUiFinished(RateHelper.RateUi.DIALOG, true)
        assertFalse(activity.isFinishing)
        RateFinishListener(activity, helper).onRateUiFinished(RateHelper.RateUi.IN_APP_REVIEW, true)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bannerSequenceInflatesEachIndexAndGoesOnAfterAFailure() {
        // loader inflates three banners; broken has layout id 0, so both of its indices fail, each
        // logging one Failed to load ad error, and the sequence still finishes.
        val loader = AdLoader(activity, android.R.layout.simple_list_item_1, NativeAdBinder(), 3)
        val broken = AdLoader(activity, 0, NativeAdBinder(), 2)
        val single = Ref.ObjectRef<View?>()
        // This coroutine only runs once the main looper is idled below.
        CoroutineScope(Dispatchers.Main).launch {
            loader.loadBannerAd(0)
            broken.loadBannerAd(0)
            loader.loadSingleBannerAdTask(single)
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(3, loader.bannerViews.size)
        assertTrue(broken.bannerViews.isEmpty())
        assertEquals(2, errorLogs().count { it.startsWith("Failed to load ad: ") })
        // A positive measured height shows that loadSingleBannerAdTask stored an inflated and
        // measured view in single.
        assertTrue(single.element!!.measuredHeight > 0)
    }

    @Test
    fun nativeSequenceLogsEachFailedLoadAndGoesOn() = runBlocking {
        // With layout id 0 all three native loads fail; each failure is logged and none is kept.
        val loader = AdLoader(activity, 0, NativeAdBinder(), 3)
        loader.loadNativeAd(loader.nativeBinder, 0)
        assertTrue(loader.nativeAds.isEmpty())
        assertEquals(3, errorLogs().count { it.startsWith("onAdFailedToLoad()-> Error: ") })
    }

    @Test
    fun theHappyMomentFlagIsClearedAfterTheRateDialog() = runBlocking {
        helper.preferences.setHappyMomentFlag(true)
        var rated = false
        PremiumHelperOnHappyMoment(0, helper, activity, 0) { rated = true }.invoke(this)
        assertTrue(rated)
        // The default of true means a missing key would fail too; the flag has to be stored as
        // false.
        assertFalse(prefs.getBoolean("happy_moment", true))
    }

    @Test
    fun configOnStartStoresTheFetchTimeOnlyWhenNotCapped() = runBlocking {
        helper.loadConfigOnStart()
        assertTrue(prefs.getLong("toto_get_config_timestamp", 0) > 0)

        // Clearing the stored timestamp does not let a second call, made right after the first,
        // store a new one.
        prefs.edit().clear().commit()
        helper.loadConfigOnStart()
        assertFalse(prefs.contains("toto_get_config_timestamp"))
    }

    @Test
    fun totoFetchCallbacksStoreTheTimeOrClearTheFlag() {
        PremiumHelperInitTotoConfigOnSuccess(helper).invoke(emptyMap<String, String>())
        assertTrue(prefs.getLong("toto_get_config_timestamp", 0) > 0)

        // The flag starts true so the test can see the failure callback reset it.
        val fetched = Ref.BooleanRef().apply { element = true }
        PremiumHelperInitTotoConfigOnFailure(fetched).invoke(PHResult.Failure(IllegalStateException()))
        assertFalse(fetched.element)
    }

    @Test
    fun splashWaitsAtLeastItsMinimumAndForInit() = runBlocking {
        helper.initialized.value = false
        val start = System.currentTimeMillis()
        // Both waits start together; yield lets them run until they suspend, and init must still
        // be waiting while initialized is false.
        val splash = async { awaitMinSplashTimeout() }
        val init = async { helper.awaitInitActions() }
        val both = async { awaitSplashAndInit(splash, init) }
        yield()
        assertFalse(init.isCompleted)
        helper.initialized.value = true
        assertEquals(listOf(true, true), both.await())
        // Setting initialized lets init finish, but both only returns once the splash minimum has
        // passed, which takes at least 1500 ms.
        assertTrue(System.currentTimeMillis() - start >= 1500)
    }
}
