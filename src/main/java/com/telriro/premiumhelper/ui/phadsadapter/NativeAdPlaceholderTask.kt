/*
 * Gives AdLoader a suspending native step whose every call throws NullPointerException.
 */
package com.telriro.premiumhelper.ui.phadsadapter

internal suspend fun AdLoader.nativeAdPlaceholderTask() {
    throw NullPointerException()
}
