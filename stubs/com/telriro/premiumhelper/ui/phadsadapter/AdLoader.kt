// Stand-in for the vendor SDK's ads-adapter loader (not served): runs the banner and native load
// sequences for indexes below adCount.
package com.telriro.premiumhelper.ui.phadsadapter

import android.content.Context
import android.view.View
import nativeads.NativeAdBinder

class AdLoader(
    val context: Context,
    val bannerLayoutId: Int,
    val nativeBinder: NativeAdBinder,
    private val adCount: Int
) {
    val bannerViews = mutableListOf<View>()
    val nativeAds = mutableListOf<View>()

    suspend fun loadBannerAd(index: Int) {
        if (index < adCount) loadBannerAdTask(index)
    }

    suspend fun loadNativeAd(binder: NativeAdBinder, index: Int) {
        if (index < adCount) loadNativeAdTask(binder, index)
    }
}
