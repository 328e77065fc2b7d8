/*
 * Lists picture URLs, one row each, and loads every URL into its row's image view through
 * GlideUtil.
 */
package com.vallevel.platform.adapter.main.exchange;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.utils.GlideUtil;

import java.util.List;

/**
 * The waybill pictures sent with a return's goods.
 */
public class LogiscicsImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LogiscicsImageAdapter(List<String> data) {
        super(R.layout.item_logistics_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Rows are recycled, so the load runs on every bind to replace the picture the row showed
        // before.
        GlideUtil.load(mContext, item, helper.getView(R.id.iv_img));
    }
}
