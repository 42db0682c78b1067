/*
 * Gives AdLoader a suspending banner step whose every call throws NullPointerException.
 */
package com.telriro.premiumhelper.ui.phadsadapter

internal suspend fun AdLoader.bannerAdPlaceholderTask() {
    throw NullPointerException()
}
