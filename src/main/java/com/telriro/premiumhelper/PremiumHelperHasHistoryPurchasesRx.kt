/*
 * A suspend function object over one PremiumHelper that asks whether past purchases exist, once
 * per invoke.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.util.PHResult
import kotlinx.coroutines.CoroutineScope

internal class PremiumHelperHasHistoryPurchasesRx(
    private val helper: PremiumHelper
) : suspend (CoroutineScope) -> PHResult<Boolean> {
    /**
     * The scope argument is unused; the result comes straight from hasHistoryPurchases.
     */
    override suspend fun invoke(scope: CoroutineScope): PHResult<Boolean> =
        helper.hasHistoryPurchases()
}
