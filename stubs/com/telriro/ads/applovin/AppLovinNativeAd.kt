// Stand-in for the vendor ads library's AppLovin native ad type (not served); none is ever loaded.
package com.telriro.ads.applovin

class AppLovinNativeAd
