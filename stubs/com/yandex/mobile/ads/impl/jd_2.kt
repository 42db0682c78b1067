// Stand-in for the Yandex Mobile Ads SDK (not served): the banner height calculation from size settings.
package com.yandex.mobile.ads.impl

import android.content.Context

class jd_2 private constructor(private val settings: pd) {
    /** The height that keeps the settings' aspect ratio at the given width. */
    fun a(context: Context, widthDp: Int): Int = settings.height * widthDp / settings.width

    companion object {
        fun a(settings: pd): jd_2 = jd_2(settings)
    }
}
