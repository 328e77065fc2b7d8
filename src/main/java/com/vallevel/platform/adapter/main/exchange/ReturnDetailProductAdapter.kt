/*
 * Binds one returned product per row: its item number, name and requested count, plus the
 * refundable amount and apply count for warehouse type 1 only. Each bind also loads the product
 * image. It then passes the product's SKU list into a nested ReturnRefundDetailSkuAdapter, so SKU
 * lines flow from the product bean into a child list inside the row.
 */
package com.vallevel.platform.adapter.main.exchange

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean
import com.vallevel.platform.utils.DecimalUtil
import com.vallevel.platform.utils.GlideUtil

class ReturnDetailProductAdapter(tList: List<ReturnProductBean>) :
        BaseQuickAdapter<ReturnProductBean, BaseViewHolder>(R.layout.item_return_detail_product, tList) {

    override fun convert(helper: BaseViewHolder, item: ReturnProductBean) {

        val ivLogo = helper.getView<ImageView>(R.id.iv_item_order_logo)
        val tvItemNumber = helper.getView<TextView>(R.id.tv_item_order_itemnumber)
        val tvItemName = helper.getView<TextView>(R.id.tv_item_order_itemname)
        val tvRefundCount = helper.getView<TextView>(R.id.tv_item_refund_count)
        val recyclerSku = helper.getView<RecyclerView>(R.id.recyclerReturnDetailSku)
        val tvAmount = helper.getView<TextView>(R.id.tv_amount)
        val tvApplyCount = helper.getView<TextView>(R.id.tv_apply_count)
        val amountArea = helper.getView<LinearLayout>(R.id.amount_area)

        val context = helper.itemView.context

        val product_itemnumber = item.product_itemnumber
        val product_name = item.product_name
        val product_img_url = item.product_img_url
        val sku_list = item.sku_list
        val count = item.count
        val amount = item.amount
        val warehouse_type = item.warehouse_type

        tvItemNumber.text = product_itemnumber
        tvItemName.text = product_name
        // One formatted count string fills both the refund count and, when the amount area is
        // shown, the apply count.
        var applyCount = context.getString(R.string.tk_return_confirm_product_count, count.toString())
        tvRefundCount.text = applyCount

        // Any warehouse type other than 1 hides the whole amount area. Visibility is set in both
        // branches so a recycled row does not keep the previous product's state.
        if (warehouse_type == 1) {
            amountArea.visibility = View.VISIBLE
            var formatDecimalPriceTwo = DecimalUtil.getInstance().formatDecimalPriceTwo(context, amount)
            tvAmount.text = formatDecimalPriceTwo
            tvApplyCount.text = applyCount
        } else {
            //不显示 可退金额 退货数量
            amountArea.visibility = View.GONE
        }

        // The image URL is stored on the view as a tag under imageloader_uri before the load
        // starts.
        ivLogo.setTag(R.id.imageloader_uri, product_img_url)

        GlideUtil.load(mContext, product_img_url, ivLogo)
        // A new child adapter and layout manager are created on every bind, replacing whatever the
        // recycled row's nested list showed before.
        val adapter = ReturnRefundDetailSkuAdapter(sku_list)
        recyclerSku.layoutManager = LinearLayoutManager(mContext)
        recyclerSku.adapter = adapter

    }
}
