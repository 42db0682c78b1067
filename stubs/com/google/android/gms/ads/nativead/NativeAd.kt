// Stand-in for play-services-ads' NativeAd type (not served); none is ever loaded.
package com.google.android.gms.ads.nativead

/**
 * Declares none of the library's members, such as getHeadline.
 */
abstract class NativeAd
