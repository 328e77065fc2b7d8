/*
 * Binds ladder-price rows that show each tier's minimum count and price as text.
 */
package com.vallevel.platform.adapter.main.product;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.purchase.LadderPriceBean;

import java.util.List;

public class LadderPriceAdapter extends BaseQuickAdapter<LadderPriceBean, BaseViewHolder> {

    public LadderPriceAdapter(List<LadderPriceBean> list) {
        super(R.layout.item_ladder_price, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LadderPriceBean item) {
        // setVisible switches between visible and invisible, so a hidden comma still takes up its
        // space.
        helper.setText(R.id.tv_count, String.valueOf(item.getMin_count()))
                .setText(R.id.tv_money, String.valueOf(item.getPrize()))
                .setVisible(R.id.tv_comma, item.isShow());
    }
}
