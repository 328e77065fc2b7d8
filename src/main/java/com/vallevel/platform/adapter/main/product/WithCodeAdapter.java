/*
 * Lists WithCodeSizeBean entries as name–value rows. The size is the name, and the amount followed
 * by its unit is the value.
 */
package com.vallevel.platform.adapter.main.product;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.purchase.WithCodeSizeBean;

import java.util.List;

/** One size of a with-code group and how many pieces of it a box holds. */
public class WithCodeAdapter extends BaseQuickAdapter<WithCodeSizeBean, BaseViewHolder> {

    public WithCodeAdapter(List<WithCodeSizeBean> data) {
        super(R.layout.item_with_code, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithCodeSizeBean item) {
        // A null unit adds nothing, so amount 6 with no unit shows "6" rather than "6null".
        helper.setText(R.id.tv_name, item.getProduct_size())
                .setText(R.id.tv_value, item.getProduct_size_amount() + (item.getUnit() == null ? "" : item.getUnit()));
    }
}
