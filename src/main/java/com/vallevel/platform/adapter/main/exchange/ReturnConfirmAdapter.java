/*
 * Binds the goods of a return request in one flat list, picking the layout by item type and the
 * way to fill it by bean class. Product rows show the total count, SKU rows show the count the
 * user selected, and picture rows load a proof image and report taps on their delete mark. The add
 * cell (type 3) is inflated but not filled here.
 */
package com.vallevel.platform.adapter.main.exchange;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.exchange.ProductImgBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean;
import com.vallevel.platform.utils.GlideUtil;

import java.util.List;

/**
 * The goods of a new return request: each product (type 0) with its chosen SKUs (type 1), its
 * proof pictures (type 2, each with a delete mark) and the cell that adds one (type 3).
 */
public class ReturnConfirmAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ReturnConfirmAdapter(List<MultiItemEntity> data) {
        super(data);
        // Product rows reuse item_return_product, the same layout that the refused-goods list
        // uses.
        addItemType(0, R.layout.item_return_product);
        addItemType(1, R.layout.tk_recycle_return_confirm_sku_layout);
        addItemType(2, R.layout.item_return_img);
        addItemType(3, R.layout.item_return_img_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof ReturnProductBean) {
            ReturnProductBean product = (ReturnProductBean) item;
            GlideUtil.load(mContext, product.getProduct_img_url(), helper.getView(R.id.iv_return_product));
            // The count here comes from getTotalCount, while the other return lists use getCount.
            helper.setText(R.id.tv_return_product_number, product.getProduct_itemnumber())
                    .setText(R.id.tv_return_product_name, product.getProduct_name())
                    .setText(R.id.tv_return_product_count, "x" + product.getTotalCount());
        } else if (item instanceof ReturnSkuBean) {
            ReturnSkuBean sku = (ReturnSkuBean) item;
            // Colour and size go to separate views, and the chosen count reads like "x3".
            helper.setText(R.id.tv_color, sku.getProduct_color())
                    .setText(R.id.tv_size, sku.getProduct_size())
                    .setText(R.id.tv_count, "x" + sku.getSelectedCount());
        } else if (item instanceof ProductImgBean) {
            GlideUtil.load(mContext, ((ProductImgBean) item).getVoucher_img_url(), helper.getView(R.id.iv_img));
            // The delete mark is registered for child clicks, so the listener receives the
            // position of this picture's row.
            helper.addOnClickListener(R.id.iv_img_delete);
        }
    }
}
