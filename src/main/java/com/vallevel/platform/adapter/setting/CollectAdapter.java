/*
 * Binds each CollectionBean to an item_my_collection row: the product image loaded through
 * GlideUtil, item number, name and price, plus a clickable cancel view.
 */
package com.vallevel.platform.adapter.setting;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.CollectionBean;
import com.vallevel.platform.utils.GlideUtil;

import java.util.List;

public class CollectAdapter extends BaseQuickAdapter<CollectionBean, BaseViewHolder> {


    public CollectAdapter(List<CollectionBean> data) {

        super(R.layout.item_my_collection, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionBean item) {
        ImageView mImage = (ImageView) helper.getView(R.id.iv_item_collection_logo);
        GlideUtil.load(mContext, item.getProduct_img_url(), mImage);
        // The item number gets a fixed label prefix written in code rather than taken from string
        // resources.
        helper.setText(R.id.tv_item_collection_id, "货号:" + item.getItemnumber())
                .setText(R.id.tv_item_collection_name, item.getProduct_name());
        helper.setText(R.id.tv_item_collection_price, mContext.getString(R.string.item_collection_price, item.getProduct_price()));
        // Registers the cancel view as a child click, so taps reach the adapter's item-child click
        // listener rather than the row's item click.
        helper.addOnClickListener(R.id.tv_item_cancel_collection);

    }
}
