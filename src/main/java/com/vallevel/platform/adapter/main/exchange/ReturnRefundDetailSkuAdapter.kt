/*
 * Binds one SKU line of a returned product: the data binding layout receives the bean, and the
 * size text is then set by hand.
 */
package com.vallevel.platform.adapter.main.exchange

import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean
import com.vallevel.platform.databinding.ItemReturnDetailSkuBinding

class ReturnRefundDetailSkuAdapter(tList: List<ReturnSkuBean>) :
        BaseQuickAdapter<ReturnSkuBean, BaseViewHolder>(R.layout.item_return_detail_sku, tList) {

    override fun convert(helper: BaseViewHolder, item: ReturnSkuBean?) {
        var binding: ItemReturnDetailSkuBinding? = DataBindingUtil.bind<ItemReturnDetailSkuBinding>(helper.itemView)
        binding?.setSkuInfo(item)

        val tvSku = helper.itemView.findViewById<TextView>(R.id.tv_item_refund_cost_size)
        // The size is the code number followed by a suffix. With a null item, the template renders
        // the number as the word null.
        tvSku.text = "${item?.codenumber}码"

    }
}
