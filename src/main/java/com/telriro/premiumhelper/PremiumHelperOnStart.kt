/*
 * Each call launches a coroutine that refreshes the helper's billing purchases, without waiting
 * for it.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class PremiumHelperOnStart(
    private val helper: PremiumHelper
) : Function0<Unit> {
    override fun invoke() {
        // GlobalScope is tied to no lifecycle, so invoke returns before the refresh finishes.
        GlobalScope.launch { helper.billing.refreshPurchases() }
    }
}
