/*
 * Error handler used as a function; passes each Throwable to helper.logger.d.
 */
package com.telriro.premiumhelper

internal class RxErrorHandler(private val helper: PremiumHelper) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        helper.logger.d(error)
    }
}
