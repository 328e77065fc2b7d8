/*
 * Renders ProductInnerLengthBean cells, putting the size in the tv_name view and the length in the
 * tv_value view. Both views are rewritten on every bind, so recycled cells show only the current
 * bean.
 */
package com.vallevel.platform.adapter.main.product;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.product.ProductInnerLengthBean;

import java.util.List;

/** One cell of the inner-length chart: size and length. */
public class InnerLengthAdapter extends BaseQuickAdapter<ProductInnerLengthBean, BaseViewHolder> {

    public InnerLengthAdapter(List<ProductInnerLengthBean> list) {
        super(R.layout.item_inner_length, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductInnerLengthBean item) {
        helper.setText(R.id.tv_name, item.getSize()).setText(R.id.tv_value, item.getLength());
    }
}
