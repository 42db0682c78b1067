/*
 * Wraps the ad manager's loadNativeAppLovinAd as a suspend function of a CoroutineScope; each
 * invoke starts a new load through the same helper.
 */
package com.telriro.premiumhelper

import com.telriro.ads.applovin.AppLovinNativeAd
import com.telriro.premiumhelper.util.PHResult
import kotlinx.coroutines.CoroutineScope

internal class PremiumHelperLoadNativeAppLovinAdRx(
    private val helper: PremiumHelper
) : suspend (CoroutineScope) -> PHResult<AppLovinNativeAd> {
    /**
     * Returns loadNativeAppLovinAd's PHResult unchanged; the scope argument is never used.
     */
    override suspend fun invoke(scope: CoroutineScope): PHResult<AppLovinNativeAd> =
        helper.adManager.loadNativeAppLovinAd()
}
