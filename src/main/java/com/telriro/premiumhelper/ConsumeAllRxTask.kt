package com.telriro.premiumhelper

import com.telriro.premiumhelper.util.PHResult

/**
 * Suspend body of the Rx variant of [consumeAll].
 * @return The [PHResult] returned by [consumeAll]
 */
internal suspend fun PremiumHelper.consumeAllRxTask(): PHResult<Int> {
    // The result is returned as is, so failures stay inside PHResult.
    return consumeAll()
}
