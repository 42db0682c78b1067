/*
 * Suspending wrapper that only delegates to awaitInitComplete and returns its result.
 */
package com.telriro.premiumhelper

internal suspend fun PremiumHelper.waitForInitCompleteRx() = awaitInitComplete()
