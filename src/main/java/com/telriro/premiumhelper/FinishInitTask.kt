/*
 * Runs the app-start step first, then syncs the tracker.
 */
package com.telriro.premiumhelper

internal fun PremiumHelper.finishInitTask() {
    onAppStart()
    tracker.sync()
}
