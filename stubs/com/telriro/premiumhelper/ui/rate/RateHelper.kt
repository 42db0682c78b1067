// Stand-in for the vendor SDK's rating helper (not served): no review service, so no rate UI is
// shown and the completion callback runs at once.
package com.telriro.premiumhelper.ui.rate

import androidx.appcompat.app.AppCompatActivity

class RateHelper {
    enum class RateUi { DIALOG, IN_APP_REVIEW }

    interface RateUiListener {
        fun onRateUiFinished(reviewUiShown: RateUi, showedRating: Boolean)
    }

    fun showRateDialog(activity: AppCompatActivity, theme: Int, onComplete: (() -> Unit)?) {
        onComplete?.invoke()
    }
}
