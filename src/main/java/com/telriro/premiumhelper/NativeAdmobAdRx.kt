/*
 * Suspends until the ad manager loads a native ad, which may be null.
 */
package com.telriro.premiumhelper

import com.google.android.gms.ads.nativead.NativeAd

internal suspend fun PremiumHelper.getNativeAdmobAdRx(): NativeAd? = adManager.loadNativeAd()
