/*
 * Lists refused return goods in a flat list where each product row is followed by rows for its
 * SKUs. The item type picks the layout and the bean class picks how the row is filled. Only the
 * SKU rows' operation view reports taps, through the library's child-click listener.
 */
package com.vallevel.platform.adapter.main.exchange;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean;
import com.vallevel.platform.utils.GlideUtil;

import java.util.List;

/**
 * Products that cannot be taken back (type 0) unfolding into their SKUs (type 1), each SKU with
 * a link to why it was refused.
 */
public class ReturnCannotAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Products and SKUs must report types 0 and 1 to get these layouts.
     */
    public ReturnCannotAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_return_product);
        addItemType(1, R.layout.item_return_cannot_sku);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof ReturnProductBean) {
            ReturnProductBean product = (ReturnProductBean) item;
            GlideUtil.load(mContext, product.getProduct_img_url(), helper.getView(R.id.iv_return_product));
            // The shared product layout's SKU text is hidden, since SKUs come as their own rows
            // below.
            helper.setText(R.id.tv_return_product_number, product.getProduct_itemnumber())
                    .setText(R.id.tv_return_product_name, product.getProduct_name())
                    .setText(R.id.tv_return_product_count, "x" + product.getCount())
                    .setGone(R.id.tv_return_product_skus, false);
        } else if (item instanceof ReturnSkuBean) {
            ReturnSkuBean sku = (ReturnSkuBean) item;
            // A SKU row shows colour, code number and count, for example "Red/42  x2".
            helper.setText(R.id.tv_return_cannot_sku, sku.getProduct_color() + "/" + sku.getCodenumber() + "  x" + sku.getCount())
                    .addOnClickListener(R.id.tv_item_return_operation);
        }
    }
}
