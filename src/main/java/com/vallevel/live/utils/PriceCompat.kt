/*
 * Shows a price only to normal users with a positive price, e.g. 12.5f gives "12.5"; otherwise it
 * shows a placeholder.
 */
package com.vallevel.live.utils

class PriceCompat {
    companion object {
        fun formatPrice(isNormalUser: Boolean, price: Float) : String {
            return if (isNormalUser && price > 0) {
                price.toString()
            } else {
                "??"
            }
        }
    }
}
