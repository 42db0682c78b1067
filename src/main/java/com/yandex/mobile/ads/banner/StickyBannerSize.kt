package com.yandex.mobile.ads.banner

import android.content.Context
import com.yandex.mobile.ads.impl.i01
import com.yandex.mobile.ads.impl.jd_2
import com.yandex.mobile.ads.impl.pd

/**
 * Calculates the [AdSize] of a sticky banner.
 * Reads the size settings for the given context and calculates the size from them;
 * if there are no such settings, the default sticky size is used.
 *
 * @param context Context used to read the settings and calculate the size.
 * @param widthDp Width of the banner.
 * @return [AdSize] calculated from the settings or the default sticky size
 */
internal fun getBannerSize(
    context: Context,
    widthDp: Int
): AdSize {
    val adResponse = i01.b().a(context)
    val adSettings = pd.a_2.a(adResponse?.e())
    // Null settings, including when adResponse is null, fall back to AdSize.stickySize with the
    // same width. The height is computed only when settings exist.
    return adSettings?.let { settings ->
        AdSize(
            widthDp,
            jd_2.a(settings).a(context, widthDp),
            4,
        )
    } ?: AdSize.stickySize(widthDp)
}
