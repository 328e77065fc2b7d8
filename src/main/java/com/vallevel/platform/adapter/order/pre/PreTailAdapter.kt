/*
 * Multi-type adapter for the pre-order tail list. Type 0 is a product row, and it expands into
 * type 1 colour/spec rows that each hold a nested size list. Types 3 and 4 are registered layouts,
 * but convert binds nothing into them. The checkbox clicks are forwarded through
 * addOnClickListener to whoever handles child clicks on this adapter.
 */
package com.vallevel.platform.adapter.order.pre

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.R
import com.vallevel.platform.adapter.DividerLine
import com.vallevel.platform.bean.main.my.preorder.PreOrderTailBean
import com.vallevel.platform.bean.main.my.preorder.PreOrderTailSpecsBean
import com.vallevel.platform.utils.GlideUtil

class PreTailAdapter(dataList: MutableList<out MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(dataList) {

    private val thumbSize = ConvertUtils.dp2px(60f)

    init {
        addItemType(0, R.layout.tk_pre_order_tail_product)
        addItemType(1, R.layout.tk_pre_order_tail_specs)
        addItemType(3, R.layout.tk_pre_order_tail_top)
        addItemType(4, R.layout.tk_pre_order_tail_bottom)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Dispatch uses the holder's view type. The item is then type-checked, so a mismatched
        // item leaves the row unbound instead of crashing.
        when (helper.itemViewType) {
            0 -> {
                if (item is PreOrderTailBean) {
                    convertProduct(helper, item)
                }
            }
            1 -> {
                if (item is PreOrderTailSpecsBean) {
                    convertProductSpecs(helper, item)
                }
            }
        }
    }

    private fun convertProduct(helper: BaseViewHolder, item: PreOrderTailBean) {
        val ivTailThumb = helper.getView<ImageView>(R.id.ivTailThumb)
        // The image URL is stored under the imageloader_uri tag key before the load starts.
        ivTailThumb.setTag(R.id.imageloader_uri, item.product_img_url)
        GlideUtil.loadRectImage(mContext, item.product_img_url, ivTailThumb, thumbSize)
        helper.setText(R.id.tvProductItemNumberName, "${item.product_itemnumber}-${item.product_name}")
                .setText(R.id.tvProductCount, "数量：${item.unordered_num}")
        val itemChkBox = helper.getView<CheckBox>(R.id.chkTailProduct)
        itemChkBox.isChecked = item.isChecked
        val chkExpand = helper.getView<CheckBox>(R.id.chkExpand)
        // This is inverted: the checkbox is checked when the item is collapsed.
        chkExpand.isChecked = !item.isExpanded
        chkExpand.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The click has already toggled the box, so a checked box now means collapse. The
                // full notifyDataSetChanged follows collapse/expand with animation and notify off,
                // so the rows are redrawn.
                if (chkExpand.isChecked) {
                    this@PreTailAdapter.collapse(helper.layoutPosition, false, false)
                } else {
                    this@PreTailAdapter.expand(helper.layoutPosition, false, false)
                }
                this@PreTailAdapter.notifyDataSetChanged()
            }
        })
        helper.addOnClickListener(R.id.chkTailProduct)
    }

    private fun convertProductSpecs(helper: BaseViewHolder, item: PreOrderTailSpecsBean) {
        val chkTailSpecs =  helper.getView<CheckBox>(R.id.chkTailSpecs)
        chkTailSpecs.isChecked = item.isChecked
        // Shows "color/specs" when specs is non-empty, otherwise just the colour. For example,
        // "Red/XL" or "Red".
        helper.setText(R.id.tvTailProductSpecs, if (item.product_specs.isNotEmpty()) "${item.product_color}/${item.product_specs}" else "${item.product_color}")
                .setText(R.id.tvSpecsCount, "×${item.product_count}")
        val recyclerSize = helper.getView<RecyclerView>(R.id.recyclerSize)
        recyclerSize.layoutManager = LinearLayoutManager(mContext)
        // On a recycled holder the divider is already there, so it is added only once.
        if (recyclerSize.itemDecorationCount <= 0){
            recyclerSize.addItemDecoration(DividerLine.getDefaultColorLine("#ffeeeeee"))
        }
        // A new size adapter is created and bound on every bind.
        val preTailProductSkuAdapter = PreTailProductSkuAdapter(item.sizeList)
        preTailProductSkuAdapter.bindToRecyclerView(recyclerSize)
        helper.addOnClickListener(R.id.chkTailSpecs)
    }

}
