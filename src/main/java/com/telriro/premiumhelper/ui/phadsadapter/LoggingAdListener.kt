/*
 * Gives native loads a NativeAdLoadListener that only writes outcomes to Logger: debug on success,
 * error on failure.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import android.view.View
import com.telriro.ads.AdLoadError
import log.Logger
import nativeads.NativeAdLoadListener

class LoggingAdListener : NativeAdLoadListener {
    override fun onAdLoaded(adView: View) {
        Logger.debug("onAdLoaded()-> called")
    }

    override fun onAdFailedToLoad(error: AdLoadError) {
        // The error is printed through its toString().
        Logger.error("onAdFailedToLoad()-> Error: $error")
    }
}
