/*
 * Shows warehouses as list rows with a name, a stock count, an area and a background that marks
 * the selected warehouse.
 */
package com.vallevel.platform.adapter.main.product;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.purchase.SkuWareHouseBean;

import java.util.List;

public class WareHouseAdapter extends BaseQuickAdapter<SkuWareHouseBean, BaseViewHolder> {
    public WareHouseAdapter(List<SkuWareHouseBean> data) {
        super(R.layout.item_purchase_ware_house, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkuWareHouseBean item) {
        // A count of 0 shows a fixed label in grey instead of a bracketed number, while for
        // example 5 becomes "(5)" in the base color.
        int count = item.getWarehouse_count();


        helper.setText(R.id.tv_house_name, item.getWarehouse_name())
                .setText(R.id.tv_count, count == 0 ? "(无货)" : ("(" + String.valueOf(count) + ")"))
                .setTextColor(R.id.tv_count, count == 0 ? getRecyclerView().getResources().getColor(R.color.color999) : getRecyclerView().getResources().getColor(R.color.tk_base_color))
                .setBackgroundRes(R.id.rl_background, item.isSelect ? R.color.white : R.color.gray_f4f4f4)
                .setText(R.id.tv_area, !TextUtils.isEmpty(item.getAddress_name()) ? item.getAddress_name() : "");

        // The stock icon appears only on unselected rows with zero stock; a selected row hides it
        // whatever its count.
        if (item.isSelect) {
            helper.setVisible(R.id.iv_stock, false);
        } else {
            helper.setVisible(R.id.iv_stock, count == 0);
        }
    }
}
