/*
 * Renders each code group key as a chip whose text and background colors follow the group's
 * selected flag.
 */
package com.vallevel.platform.adapter.main.product;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.purchase.WithCodeGroupBean;

import java.util.List;

public class WithCodeKeyAdapter extends BaseQuickAdapter<WithCodeGroupBean, BaseViewHolder> {
    public WithCodeKeyAdapter(List<WithCodeGroupBean> data) {
        super(R.layout.item_key_with_code, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithCodeGroupBean item) {
        // Selected keys get white text on the orange shape and the rest get black text on the
        // amount-layout background; both cases are set on every bind, so recycled views drop their
        // old style.
        helper.setText(R.id.tv_key, item.getGroup())
                .setTextColor(R.id.tv_key, item.isSelect() ? getRecyclerView().getResources().getColor(R.color.white) : getRecyclerView().getResources().getColor(R.color.black_000000))
                .setBackgroundRes(R.id.tv_key, item.isSelect() ? R.drawable.shape_orange_btn_normal : R.drawable.bg_amount_layout);
    }
}
