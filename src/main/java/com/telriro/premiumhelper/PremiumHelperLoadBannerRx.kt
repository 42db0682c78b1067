/*
 * Loads a banner of the size fixed at construction through the helper and turns the nullable View
 * into a PHResult, so an error arrives as a value and not as a null.
 */
package com.telriro.premiumhelper

import android.view.View
import com.telriro.ads.config.PHAdSize
import com.telriro.premiumhelper.util.PHResult
import kotlinx.coroutines.CoroutineScope

internal class PremiumHelperLoadBannerRx(
    private val helper: PremiumHelper,
    private val bannerSize: PHAdSize
) : suspend (CoroutineScope) -> PHResult<View> {
    /**
     * A null from loadBanner becomes a Failure with IllegalStateException, so callers never get
     * null.
     */
    override suspend fun invoke(scope: CoroutineScope): PHResult<View> =
        helper.loadBanner(bannerSize)?.let {
            PHResult.Success(it)
        } ?: PHResult.Failure(IllegalStateException(""))
}
