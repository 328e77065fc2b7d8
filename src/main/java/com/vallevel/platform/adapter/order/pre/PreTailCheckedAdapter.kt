/*
 * Multi-type adapter for the confirmed pre-order tail list. Type 0 product rows collapse or expand
 * their type 1 colour rows, and each type 1 row shows a nested list of sizes. The checked state of
 * a product is stored on the item, so rebinding restores both the checkbox and the visibility of
 * the spec title.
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

class PreTailCheckedAdapter(mDataList: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(mDataList) {

    private val thumbSize = ConvertUtils.dp2px(60f)

    init {
        addItemType(0, R.layout.tk_recycle_pre_tail_check_product)
        addItemType(1, R.layout.tk_recycle_pre_tail_check_product_specs)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Dispatch uses the item's itemType. The casts below throw if an item's type does not
        // match its class.
        when (item.itemType) {
            0 -> {
                item as PreOrderTailBean
                val ivTailThumb = helper.getView<ImageView>(R.id.ivTailThumb)
                GlideUtil.loadRectImage(mContext, item.product_img_url, ivTailThumb, thumbSize)
                helper.setText(R.id.tvProductItemNumberName, "${item.product_itemnumber}-${item.product_name}")
                        .setText(R.id.tvProductCount, "数量：${item.localCount}")

                val checkBox = helper.getView<CheckBox>(R.id.chkExpand)
                checkBox.isChecked = item.isChecked
                // A checked product hides llTailSpecsTitle, and an unchecked one shows it.
                if (item.isChecked) {
                    helper.setGone(R.id.llTailSpecsTitle, false)
                } else {
                    helper.setGone(R.id.llTailSpecsTitle, true)
                }
                checkBox.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The new checkbox state is written back to the item first, so a later
                        // rebind restores it. Checked means collapsed here, unlike in
                        // PreTailAdapter, where the state is inverted.
                        item.isChecked = checkBox.isChecked
                        if (checkBox.isChecked) {
                            collapse(helper.layoutPosition)
                        } else {
                            expand(helper.layoutPosition)
                        }
                    }
                })
            }
            1 -> {
                item as PreOrderTailSpecsBean
                helper.setText(R.id.tvColor, item.product_color)
                val recycle = helper.getView<RecyclerView>(R.id.recyclerSize)
                val preTailCheckedSizeAdapter = PreTailCheckedSizeAdapter(item.sizeList)
                preTailCheckedSizeAdapter.bindToRecyclerView(recycle)
                recycle.layoutManager = LinearLayoutManager(mContext)
                // Rebinding a recycled holder must not stack another divider
                if (recycle.itemDecorationCount <= 0) {
                    recycle.addItemDecoration(DividerLine.getDefaultColorLine("#ffeeeeee"))
                }
            }
        }
    }
}
