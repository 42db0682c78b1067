// Stand-in for the vendor ads library's callback, error and consent types (not served).
package com.telriro.ads

open class FullScreenAdCallback {
    open fun onAdShown() {}

    open fun onAdFailedToShow(error: AdError) {}

    /** An ad that could not be shown (a capping skip too) is reported as failed to show. */
    fun onError(error: AdError) = onAdFailedToShow(error)
}

data class AdError(val code: Int, val message: String, val domain: String)

data class AdLoadError(val code: Int, val message: String)

class PhConsentManager {
    data class ConsentResult(val code: Int, val message: String?)
}
