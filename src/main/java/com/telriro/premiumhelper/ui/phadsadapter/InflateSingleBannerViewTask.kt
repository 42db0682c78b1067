/*
 * Inflates the banner layout into a caller-held reference, parentless, and measures it.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import android.view.LayoutInflater
import android.view.View
import kotlin.jvm.internal.Ref

internal suspend fun AdLoader.inflateSingleBannerView(bannerView: Ref.ObjectRef<View?>) {
    bannerView.element = LayoutInflater.from(context).inflate(bannerLayoutId, null)
    // A spec of 0 is UNSPECIFIED mode, so the view reports its own preferred size.
    bannerView.element?.measure(0, 0)
}
