package com.telriro.premiumhelper.ui.phadsadapter

import android.view.LayoutInflater

/**
 * Inflated with no parent, so the layout's root XML layout params are not applied yet.
 */
internal suspend fun AdLoader.inflateBannerView(): Boolean {
    // Inflate the banner layout.
    val bannerView = LayoutInflater.from(context).inflate(bannerLayoutId, null)
    // Adding the inflated view to your banner views list or collection.
    return bannerViews.add(bannerView)
}
