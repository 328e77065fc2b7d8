/*
 * Lists colour options with one marked selected, keeping the selection both as the beans'
 * isSelected flags and as colorSelectedPosition. setSelectedPosition moves the flag and redraws
 * every row. convert writes the position back from whichever bound row is flagged, so flags set on
 * the data elsewhere are picked up once that row is drawn.
 */
package com.vallevel.platform.module.sku.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.module.sku.bean.SkuColorBean

class SkuColorAdapter(data: List<SkuColorBean>) : BaseQuickAdapter<SkuColorBean, BaseViewHolder>(R.layout.tk_recycle_item_sku_color, data) {

    /**
     * Stays 0 until a flagged row is bound or setSelectedPosition runs.
     */
    private var colorSelectedPosition = 0


    fun setSelectedPosition(position: Int): SkuColorBean {
        if (position > mData.size) {
            throw NullPointerException("position must less than data size")
        } else {
            val oldColorSelectedPosition = colorSelectedPosition
            colorSelectedPosition = position

            // The old flag is cleared before the new one is set. Reselecting the current index
            // therefore leaves it true.
            mData.get(oldColorSelectedPosition).isSelected = false
            mData.get(colorSelectedPosition).isSelected = true
            notifyDataSetChanged()

            return mData.get(colorSelectedPosition)
        }
    }

    val colorSelectedItem: SkuColorBean?
        get() = getItem(colorSelectedPosition)


    override fun convert(helper: BaseViewHolder, item: SkuColorBean) {
        helper.setText(R.id.tvSkuColorName, item.product_color)

        // A count of 0 or less hides the badge, using INVISIBLE so it keeps its space.
        if (item.local_color_count > 0) {
            helper.setVisible(R.id.tvSkuColorCount, true)
                    .setText(R.id.tvSkuColorCount, item.local_color_count.toString())
        } else {
            helper.setVisible(R.id.tvSkuColorCount, false)
        }

        if (item.isSelected) { //选中的
            // Binding a flagged row overwrites the stored index with that row's layout position.
            colorSelectedPosition = helper.layoutPosition
            // In this adapter setGone(id, true) shows the view. The underline therefore appears
            // only under the selected colour.
            helper.setGone(R.id.view_line, true)
                    .setTextColor(R.id.tvSkuColorName, ContextCompat.getColor(mContext, R.color.tk_base_color))
        } else {
            helper.setGone(R.id.view_line, false)
                    .setTextColor(R.id.tvSkuColorName, ContextCompat.getColor(mContext, R.color.font_black))
        }

    }
}
