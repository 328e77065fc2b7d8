/*
 * Mutable totals for a confirm-order footer: total count, lacking count, total price and earnest
 * money. All start at zero.
 */
package com.vallevel.platform.bean.confirmorder

import java.math.BigDecimal

data class ConfirmBottomInfo(
    var totalCount: Int = 0,
    var lackCount: Int = 0,
    var totalPrice: BigDecimal = BigDecimal.ZERO,
    var earnestMoney: BigDecimal = BigDecimal.ZERO
)
