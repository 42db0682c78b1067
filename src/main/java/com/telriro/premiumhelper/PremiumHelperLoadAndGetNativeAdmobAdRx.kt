/*
 * Turns the ad manager's single native ad load into a suspend function of a CoroutineScope that
 * yields the loaded NativeAd on each invoke.
 */
package com.telriro.premiumhelper

import com.google.android.gms.ads.nativead.NativeAd
import com.telriro.premiumhelper.util.PHResult
import kotlinx.coroutines.CoroutineScope

internal class PremiumHelperLoadAndGetNativeAdmobAdRx(
    private val helper: PremiumHelper
) : suspend (CoroutineScope) -> PHResult<NativeAd> {
    /**
     * Returns loadNativeAdmobAd's result unchanged, success or failure; the scope argument is
     * unused.
     */
    override suspend fun invoke(scope: CoroutineScope): PHResult<NativeAd> =
        helper.adManager.loadNativeAdmobAd()
}
