/*
 * Lists warehouses with one selected. Whether the selected warehouse has zero stock sets
 * isShowStock, which decides if rows with stock show their tag icon. setNewData resets the
 * selection to the first entry, setSelected moves the flag and recomputes isShowStock, and convert
 * writes the position back from the flagged row.
 */
package com.vallevel.platform.module.sku.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.purchase.SkuWareHouseBean

class SkuWarehouseAdapter(data: List<SkuWareHouseBean>) : BaseQuickAdapter<SkuWareHouseBean, BaseViewHolder>(R.layout.tk_recycle_item_sku_warehouse, data) {

    private var isSelectedPosition = 0
    /**
     * True only while the selected warehouse's warehouse_count is 0.
     */
    private var isShowStock = false

    override fun setNewData(data: List<SkuWareHouseBean>?) {
        super.setNewData(data)
        // super runs first so that mData already holds the new list here. Null or empty input
        // leaves the position and flag unchanged. The reset to 0 ignores any isSelect flags
        // already in the data.
        if (data != null && data.size > 0) {
            isSelectedPosition = 0
            isShowStock = mData.get(0).warehouse_count == 0
        }
    }


    fun setSelected(position: Int) {
        if (position > mData.size) {
            return
        }

        var oldChoicePosition = isSelectedPosition
        isSelectedPosition = position
        //设置新的为true
        mData.get(oldChoicePosition).isSelect = false
        mData.get(isSelectedPosition).isSelect = true
        // Example: selecting a warehouse with count 0 sets this to true, so every other row with
        // stock shows its tag. Selecting one with count 3 hides all tags.
        isShowStock = mData.get(isSelectedPosition).warehouse_count == 0
        notifyDataSetChanged()
    }


    override fun convert(helper: BaseViewHolder, item: SkuWareHouseBean) {
        helper.setText(R.id.tvSkuItemWarehouseName, item.warehouse_name)
                .setText(R.id.tvSkuItemAddressName, item.address_name)
                .setText(R.id.tvWarehouseCount, "(" + item.warehouse_count + ")")

        // An empty warehouse shows the empty label, removes the count (GONE) and hides the tag
        // (INVISIBLE), whatever isShowStock is.
        if (item.warehouse_count == 0) {
            helper.setGone(R.id.tvWarehouseEmpty, true)
                    .setGone(R.id.tvWarehouseCount, false)
                    .setVisible(R.id.ivWarehouseTag, false)
        } else {
            helper.setGone(R.id.tvWarehouseEmpty, false)
                    .setGone(R.id.tvWarehouseCount, true)
            if (isShowStock) {
                helper.setVisible(R.id.ivWarehouseTag, true)
            } else {
                helper.setVisible(R.id.ivWarehouseTag, false)
            }
        }

        // The cloud label is shown only when warehouse_type is 2.
        helper.setGone(R.id.tv_sku_is_cloud, item.warehouse_type == 2)

        val baseColor = ContextCompat.getColor(mContext, R.color.tk_base_color)
        val greyColot = ContextCompat.getColor(mContext, R.color.color999)

        if (item.isSelect) {
            // Binding the flagged row writes its layout position back into the stored index.
            isSelectedPosition = helper.layoutPosition
            helper.setTextColor(R.id.tvSkuItemWarehouseName, baseColor)
                    .setTextColor(R.id.tvSkuItemAddressName, baseColor)
                    .setBackgroundColor(R.id.rlSkuWarehouseView, ContextCompat.getColor(mContext, R.color.white))
        } else {
            helper.setTextColor(R.id.tvSkuItemWarehouseName, greyColot)
                    .setTextColor(R.id.tvSkuItemAddressName, greyColot)
                    .setBackgroundColor(R.id.rlSkuWarehouseView, ContextCompat.getColor(mContext, R.color.transparent))
        }
    }
}
