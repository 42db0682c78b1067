package com.telriro.premiumhelper

import kotlinx.coroutines.flow.first

/**
 * Wait for [initialized] to be true
 */
internal suspend fun PremiumHelper.awaitInitActions(): Boolean {
    // If the value is already true, this returns at once; otherwise it suspends until true
    // arrives.
    initialized.value.takeIf { it == true } ?: initialized.first { it == true }

    return true
}
