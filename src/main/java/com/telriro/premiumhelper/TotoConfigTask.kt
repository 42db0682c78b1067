/*
 * Suspending task that returns whatever loadTotoConfig returns.
 */
package com.telriro.premiumhelper

internal suspend fun PremiumHelper.totoConfigTask() = loadTotoConfig()
