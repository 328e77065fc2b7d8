/*
 * Renders ProductParameterBean entries as name–value rows, using the same two view ids as the
 * inner-length chart. convert writes both texts on every bind, so a recycled row never keeps an
 * earlier parameter.
 */
package com.vallevel.platform.adapter.main.product;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.product.ProductParameterBean;

import java.util.List;

/** One basic parameter row: name and value. */
public class BasicParameterAdapter extends BaseQuickAdapter<ProductParameterBean, BaseViewHolder> {

    public BasicParameterAdapter(List<ProductParameterBean> list) {
        super(R.layout.item_basic_parameter, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductParameterBean item) {
        helper.setText(R.id.tv_name, item.getName()).setText(R.id.tv_value, item.getValue());
    }
}
