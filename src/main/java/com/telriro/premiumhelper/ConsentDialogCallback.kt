/*
 * Adapts a consent dialog result into a plain callback: logs the result's code and message, then
 * runs onDone if one was given.
 */
package com.telriro.premiumhelper

import com.telriro.ads.PhConsentManager
import logging.debugLog

internal class ConsentDialogCallback(
    private val onDone: (() -> Unit)?
) : (PhConsentManager.ConsentResult) -> Unit {
    override fun invoke(result: PhConsentManager.ConsentResult) {
        debugLog("On contest done. Code: ${result.code} Message: ${result.message}")
        onDone?.invoke()
    }
}
