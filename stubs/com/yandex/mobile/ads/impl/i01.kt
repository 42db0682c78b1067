// Stand-in for the Yandex Mobile Ads SDK (not served): its store of the last ad response. No ad is
// ever loaded here, so the store stays empty unless a test puts a response in it.
package com.yandex.mobile.ads.impl

import android.content.Context

class i01 {
    var response: Response? = null

    fun a(context: Context): Response? = response

    /** An ad response; e() gives its size settings (width and height of the ad, in dp). */
    class Response(private val sizeSettings: IntArray?) {
        fun e(): IntArray? = sizeSettings
    }

    companion object {
        private val store = i01()

        @JvmStatic
        fun b(): i01 = store
    }
}
