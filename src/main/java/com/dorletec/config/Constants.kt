/*
 * Holds a shared key string that identifies an order number value.
 */
package com.dorletec.config

object Constants {
    const val KEY_ORDER_NUMBER = "com.dorletec:orderNumber"
}
