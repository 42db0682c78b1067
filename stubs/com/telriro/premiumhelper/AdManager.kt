// Stand-in for the vendor SDK's ad manager (not served): no ad ever loads or shows.
package com.telriro.premiumhelper

import android.app.Activity
import android.view.View
import com.google.android.gms.ads.nativead.NativeAd
import com.telriro.ads.applovin.AppLovinNativeAd
import com.telriro.premiumhelper.util.PHResult
import nativeads.NativeAdBinder
import nativeads.NativeAdCallback

class AdManager {
    fun loadNativeAd(): NativeAd? = null

    fun loadNativeAdmobAd(): PHResult<NativeAd> = noAd()

    fun loadNativeAdmobAds(count: Int): PHResult<Unit> = noAd()

    fun loadNativeAds(binder: NativeAdBinder, callback: NativeAdCallback): PHResult<View> = noAd()

    fun loadNativeAppLovinAd(): PHResult<AppLovinNativeAd> = noAd()

    fun showExitAd(activity: Activity) = false

    suspend fun awaitInitialization() {}

    /**
     * Every load in this stub fails with this error, and none reaches an ad network.
     */
    private fun noAd() = PHResult.Failure(IllegalStateException("No ads"))
}
