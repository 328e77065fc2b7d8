/*
 * Binds each express company entry to a row and styles it by its selected flag. A selected row
 * shows black name text with the check icon visible. An unselected row shows grey text with the
 * icon gone.
 */
package com.vallevel.platform.adapter.main.confirmorder

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.confirmorder.ExpressCompanyBean

class ConfirmOrderExpressAdapter(list: List<ExpressCompanyBean>) :
    BaseQuickAdapter<ExpressCompanyBean, BaseViewHolder>(
        R.layout.item_confirm_order_express, list
    ) {

    override fun convert(helper: BaseViewHolder, item: ExpressCompanyBean) {
        // Both branches set the text colour and the check icon, so a recycled row never keeps the
        // previous item's styling.
        if (item.isSelect) {
            helper.setText(R.id.tv_express_name, item.name).setTextColor(
                R.id.tv_express_name,
                Color.BLACK
            ).setGone(R.id.iv_check, true)
        } else {
            helper.setText(R.id.tv_express_name, item.name).setTextColor(
                R.id.tv_express_name,
                Color.parseColor("#666666")
            ).setGone(R.id.iv_check, false)
        }
    }
}
