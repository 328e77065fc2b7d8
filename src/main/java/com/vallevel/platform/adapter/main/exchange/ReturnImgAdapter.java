/*
 * Shows a mixed list of uploaded pictures and an add cell, choosing each row's layout from the
 * entity's item type. Only ProductImgBean entries get an image and a delete child click, and the
 * host hears about taps through the adapter's child-click listener.
 */
package com.vallevel.platform.adapter.main.exchange;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.exchange.ProductImgBean;
import com.vallevel.platform.utils.GlideUtil;

import java.util.List;

/**
 * Uploaded waybill pictures (type 2, each with a delete mark) and the cell that adds one (type 3).
 */
public class ReturnImgAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ReturnImgAdapter(List<MultiItemEntity> data) {
        super(data);
        // Entities must report type 2 or 3, and each type maps to its own layout here.
        addItemType(2, R.layout.item_return_img);
        addItemType(3, R.layout.item_return_img_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Any other entity keeps its layout as inflated, with nothing bound and no click
        // registered.
        if (item instanceof ProductImgBean) {
            GlideUtil.load(mContext, ((ProductImgBean) item).getVoucher_img_url(), helper.getView(R.id.iv_img));
            helper.addOnClickListener(R.id.iv_img_delete);
        }
    }
}
