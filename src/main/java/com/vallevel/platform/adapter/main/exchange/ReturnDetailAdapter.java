/*
 * Shows a return's details as a title row followed by product rows. Each product's SKUs are folded
 * into one text view instead of getting rows of their own. The item type picks the layout and the
 * bean class picks the filling.
 */
package com.vallevel.platform.adapter.main.exchange;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.exchange.DetailItemBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean;
import com.vallevel.platform.utils.GlideUtil;

import java.util.List;

/**
 * A title (type 4) over returned products (type 0), each with its SKUs and counts.
 */
public class ReturnDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ReturnDetailAdapter(List<MultiItemEntity> data) {
        super(data);
        // Only types 4 and 0 have layouts, so an item of any other type has no layout to inflate.
        addItemType(4, R.layout.item_pre_detail_title);
        addItemType(0, R.layout.item_return_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof DetailItemBean) {
            helper.setText(R.id.tv_pre_detail_title, ((DetailItemBean) item).getTitleName());
        } else if (item instanceof ReturnProductBean) {
            ReturnProductBean product = (ReturnProductBean) item;
            GlideUtil.load(mContext, product.getProduct_img_url(), helper.getView(R.id.iv_return_product));
            // SKU lines are joined with a line break only between them, for example "Red/42
            // x1\nBlue/40  x2"; a null sku_list leaves the text empty.
            StringBuilder skus = new StringBuilder();
            if (product.getSku_list() != null) {
                for (ReturnSkuBean sku : product.getSku_list()) {
                    if (skus.length() > 0) skus.append('\n');
                    skus.append(sku.getProduct_color()).append('/').append(sku.getCodenumber()).append("  x").append(sku.getCount());
                }
            }
            // The SKU view is set on every bind, even when empty, so a recycled row never keeps
            // another product's SKUs.
            helper.setText(R.id.tv_return_product_number, product.getProduct_itemnumber())
                    .setText(R.id.tv_return_product_name, product.getProduct_name())
                    .setText(R.id.tv_return_product_count, "x" + product.getCount())
                    .setText(R.id.tv_return_product_skus, skus);
        }
    }
}
