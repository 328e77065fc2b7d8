package com.vallevel.live.interaction

import com.vallevel.live.model.SaleProduct
import com.vallevel.live.model.ShareInfo

/**
 * What the live screens ask of the host activity.
 */
interface HostInteraction {
    fun openSku(product: SaleProduct, liveId: String)

    fun checkUserState(): Boolean

    fun showProductDetail(itemNumber: String, liveId: String)

    fun shareLive(shareInfo: ShareInfo)

    fun isNormalUser(): Boolean
}
