/*
 * Asks the ad manager to load count native ads each time it is invoked as a suspend function of a
 * CoroutineScope.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.util.PHResult
import kotlinx.coroutines.CoroutineScope

internal class PremiumHelperLoadNativeAdmobAdRx(
    private val helper: PremiumHelper,
    private val count: Int
) : suspend (CoroutineScope) -> PHResult<Unit> {
    /**
     * count is passed through unchecked; the result reports only success, not the ads.
     */
    override suspend fun invoke(scope: CoroutineScope): PHResult<Unit> =
        helper.adManager.loadNativeAdmobAds(count)
}
