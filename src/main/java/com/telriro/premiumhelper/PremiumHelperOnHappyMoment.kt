/*
 * Shows the rate dialog after a delay, then clears the happy-moment flag. All steps run in order
 * in one coroutine: wait delayMillis, show the dialog with the given theme and optional callback,
 * wait one second, clear the flag.
 */
package com.telriro.premiumhelper

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class PremiumHelperOnHappyMoment(
    private val delayMillis: Int,
    private val helper: PremiumHelper,
    private val activity: AppCompatActivity,
    private val theme: Int,
    private val callback: (() -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A zero or negative delayMillis skips the wait.
        delay(delayMillis.toLong())

        helper.rateHelper.showRateDialog(activity, theme, callback)
        delay(1000)

        // Runs one second after the dialog call; cancellation during either delay leaves the flag
        // set.
        helper.preferences.setHappyMomentFlag(false)
    }
}
