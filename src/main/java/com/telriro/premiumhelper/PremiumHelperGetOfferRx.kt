/*
 * Wraps getOffer as a suspend function taking a CoroutineScope, so it can stand where such a block
 * is expected; the Sku fixed at construction is used on every call.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.util.PHResult
import kotlinx.coroutines.CoroutineScope

internal class PremiumHelperGetOfferRx(
    private val helper: PremiumHelper,
    private val skuParam: Configuration.Offering.Sku?
) : suspend (CoroutineScope) -> PHResult<Offer> {
    /**
     * Passes skuParam, null included, straight to getOffer; the scope argument is never used.
     */
    override suspend fun invoke(scope: CoroutineScope): PHResult<Offer> =
        helper.getOffer(skuParam)
}
