/*
 * When the rating UI ends, it finishes the activity right away after an in-app review. For any
 * other UI, it finishes the activity only if showExitAd returns true.
 */
package com.telriro.premiumhelper

import android.app.Activity
import com.telriro.premiumhelper.ui.rate.RateHelper

class RateFinishListener(
    private val activity: Activity,
    private val helper: PremiumHelper
) : RateHelper.RateUiListener {
    override fun onRateUiFinished(reviewUiShown: RateHelper.RateUi, showedRating: Boolean) {
        if (reviewUiShown == RateHelper.RateUi.IN_APP_REVIEW) {
            activity.finish()
        } else {
            if (helper.adManager.showExitAd(activity)) {
                activity.finish()
            }
        }
    }
}
