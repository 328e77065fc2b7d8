/*
 * Binds each AbnormalBean to a row in the shared return-product layout. The library calls convert
 * for every visible row, and convert loads the picture through GlideUtil and fills the four text
 * views from the bean.
 */
package com.vallevel.platform.adapter.main.exchange;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.exchange.AbnormalBean;
import com.vallevel.platform.utils.GlideUtil;

import java.util.List;

/**
 * Abnormal goods of a return: product, SKU, count and why.
 */
public class ReturnErrorAdapter extends BaseQuickAdapter<AbnormalBean, BaseViewHolder> {

    public ReturnErrorAdapter(List<AbnormalBean> data) {
        super(R.layout.item_return_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AbnormalBean item) {
        GlideUtil.load(mContext, item.getProduct_img_url(), helper.getView(R.id.iv_return_product));
        // The count gets an "x" prefix. The SKU line joins color and code number with "/", then
        // two spaces and the reason, so color "Black", code "38" and reason "stain" give "Black/38
        // stain".
        helper.setText(R.id.tv_return_product_number, item.getProduct_itemnumber())
                .setText(R.id.tv_return_product_name, item.getProduct_name())
                .setText(R.id.tv_return_product_count, "x" + item.getAbnormal_count())
                .setText(R.id.tv_return_product_skus, item.getProduct_color() + "/" + item.getCodenumber() + "  " + item.getAbnormal_reason());
    }
}
