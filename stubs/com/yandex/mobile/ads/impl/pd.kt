// Stand-in for the Yandex Mobile Ads SDK (not served): the size settings of an ad response.
package com.yandex.mobile.ads.impl

class pd(val width: Int, val height: Int) {
    object a_2 {
        /** Reads the settings of a response; null when the response has none. */
        fun a(sizeSettings: IntArray?): pd? = sizeSettings?.let { pd(it[0], it[1]) }
    }
}
