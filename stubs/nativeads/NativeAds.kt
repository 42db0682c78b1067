// Stand-in for the vendor ads library's native-ad types (not served); no native ad ever loads.
package nativeads

import android.view.View
import com.telriro.ads.AdLoadError

class NativeAdBinder

interface NativeAdCallback

interface NativeAdLoadListener {
    fun onAdLoaded(adView: View)

    fun onAdFailedToLoad(error: AdLoadError)
}
