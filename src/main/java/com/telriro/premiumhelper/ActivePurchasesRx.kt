package com.telriro.premiumhelper

import com.telriro.premiumhelper.util.PHResult
import com.telriro.premiumhelper.util.PurchaseInfo

/**
 * Get active purchases.
 * @return A PHResult that contains a List of [PurchaseInfo] for active purchases
 */
internal suspend fun PremiumHelper.getActivePurchasesRx(): PHResult<List<PurchaseInfo>> {
    // The result is returned as is, so errors stay inside PHResult.
    return getActivePurchases()
}
