package com.vallevel.platform.adapter.share;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.share.PriceSingleBean;

import java.util.List;

/** Preset markups for sharing at custom prices; a tap on a markup's button is a child click. */
public class AddPriceAdapter extends BaseQuickAdapter<PriceSingleBean, BaseViewHolder> {

    public AddPriceAdapter(List<PriceSingleBean> data) {
        super(R.layout.list_item_share_add_price, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceSingleBean item) {
        helper.setText(R.id.btn_price, "+" + item.getDic_name())
                .addOnClickListener(R.id.btn_price);
    }
}
