/*
 * Lists ProductBean search results in the same row layout as the abnormal-goods list, but fills
 * only the picture, item number and name. The count and SKU views of that layout are not set by
 * this adapter.
 */
package com.vallevel.platform.adapter.main.exchange;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.ProductBean;
import com.vallevel.platform.utils.GlideUtil;

import java.util.List;

/**
 * Bought products found by the return search: picture, item number and name.
 */
public class SProductAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    public SProductAdapter(List<ProductBean> data) {
        super(R.layout.item_return_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        GlideUtil.load(mContext, item.getProduct_img_url(), helper.getView(R.id.iv_return_product));
        helper.setText(R.id.tv_return_product_number, item.getProduct_itemnumber())
                .setText(R.id.tv_return_product_name, item.getProduct_name());
    }
}
