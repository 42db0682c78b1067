/*
 * Holds a product sku with its optional type and billing SkuDetails.
 */
package com.telriro.premiumhelper

import com.android.billingclient.api.SkuDetails

data class Offer(val sku: String, val skuType: String?, val skuDetails: SkuDetails?)
