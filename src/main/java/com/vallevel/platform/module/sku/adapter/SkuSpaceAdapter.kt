/*
 * Shows spec chips with one selected. The selection is held in isSelectedPosition and in each
 * bean's isSelected flag. setNewData takes the index of the first flagged bean, setSelected moves
 * the flag and redraws all rows, and selectedItemData returns the bean at the stored index.
 */
package com.vallevel.platform.module.sku.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.module.sku.bean.SkuSpecsBean

class SkuSpaceAdapter(data: List<SkuSpecsBean>) : BaseQuickAdapter<SkuSpecsBean, BaseViewHolder>(R.layout.tk_recycle_item_sku_specs, data) {

    /**
     * Public and writable. Assigning it directly changes no isSelected flag.
     */
    var isSelectedPosition = 0

    fun setSelected(position: Int) {
        if (position > mData.size) {
            return
        }
        val oldSelectedPosition = isSelectedPosition
        isSelectedPosition = position

        // The old flag is cleared first, so reselecting the current index keeps it selected.
        mData.get(oldSelectedPosition).isSelected = false
        mData.get(isSelectedPosition).isSelected = true
        notifyDataSetChanged()

    }

    val selectedItemData: SkuSpecsBean?
        // null when the index is past the end of the current list.
        get() = if (isSelectedPosition < mData.size) mData.get(isSelectedPosition) else null

    override fun setNewData(data: List<SkuSpecsBean>?) {
        // A null or empty list is ignored, leaving the previous data and selection on screen.
        if (data.isNullOrEmpty()) {
            return
        }
        // Example: flags [false, true, true] give index 1. With no flagged bean it falls back to
        // 0, although that bean stays unflagged.
        isSelectedPosition = 0
        for ((index, bean) in data.withIndex()) {
            if (bean.isSelected) {
                isSelectedPosition = index
                break
            }
        }
        super.setNewData(data)
    }


    override fun convert(helper: BaseViewHolder, item: SkuSpecsBean) {
        helper.setText(R.id.tvSpecsName, item.specs_name)

        // The selected style wins. Among the other chips, those with skuCount above 0 get a
        // separate background from those at 0.
        if (item.isSelected) {
            helper.setBackgroundRes(R.id.tvSpecsName, R.drawable.tk_sku_view_space_bg_checked)
                    .setTextColor(R.id.tvSpecsName, ContextCompat.getColor(mContext, R.color.white))
        } else if (item.skuCount > 0) {
            helper.setBackgroundRes(R.id.tvSpecsName, R.drawable.tk_sku_view_space_bg_normal_checked)
                    .setTextColor(R.id.tvSpecsName, ContextCompat.getColor(mContext, R.color.font_black))
        } else {
            helper.setBackgroundRes(R.id.tvSpecsName, R.drawable.tk_sku_view_space_bg_normal)
                    .setTextColor(R.id.tvSpecsName, ContextCompat.getColor(mContext, R.color.font_black))
        }
    }
}
