/*
 * Binds supplement products into grid cells. Each cell shows the picture, the item number and name
 * on one line, and the sale price formatted through the supplement_price string resource.
 */
package com.vallevel.platform.adapter.main.social;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.home.supplement.SupplementProductBean;
import com.vallevel.platform.utils.GlideUtil;

import java.util.List;

/**
 * Quick-reorder products in a grid; the image, name, price, delete and SKU views are reported
 * through the item-child click listener.
 */
public class SocialSupplementSheetAdapter extends BaseQuickAdapter<SupplementProductBean, BaseViewHolder> {

    public SocialSupplementSheetAdapter(List<SupplementProductBean> data, int type) {
        super(R.layout.item_social_supplement_sheet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupplementProductBean item) {
        GlideUtil.load(mContext, item.getProduct_img_url(), helper.getView(R.id.iv_item_img));
        helper.setText(R.id.tv_item_number_name, item.getProduct_itemnumber() + " " + item.getProduct_name())
                .setText(R.id.tv_item_price, mContext.getString(R.string.supplement_price, item.getSale_price()));
        // Registered on every bind. The host tells the five targets apart by view id when its
        // child-click listener receives the tapped view and position.
        helper.addOnClickListener(R.id.iv_item_img, R.id.tv_item_number_name, R.id.ll_item_price_info, R.id.iv_del, R.id.iv_open_sku);
    }
}
