// Stand-in for the Yandex Mobile Ads SDK (not served): the banner size that StickyBannerSize.kt builds.
package com.yandex.mobile.ads.banner

class AdSize(val width: Int, val height: Int, val type: Int) {
    companion object {
        /** The SDK's default sticky size: this stand-in gives it a height of 50 dp. */
        @JvmStatic
        fun stickySize(width: Int): AdSize = AdSize(width, 50, 3)
    }
}
