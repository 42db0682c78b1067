/*
 * Fetches the Offer for the given sku by delegating to Billing.fetchOffer.
 */
package com.telriro.premiumhelper.util

import com.telriro.premiumhelper.Offer

internal suspend fun getOfferBlock(
    billing: Billing,
    sku: String
): Offer = billing.fetchOffer(sku)
