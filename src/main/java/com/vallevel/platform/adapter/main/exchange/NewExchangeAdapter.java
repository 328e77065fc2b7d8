/*
 * Binds each returned product row: loads its image through GlideUtil, shows its item number and
 * name, and shows the total quantity the user has picked across every colour and size. The delete
 * icon is registered as a child click, so taps on it reach the adapter's item-child click listener
 * rather than being handled here.
 */
package com.vallevel.platform.adapter.main.exchange;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.exchange.ReturnColorBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean;
import com.vallevel.platform.utils.GlideUtil;

import java.util.List;

public class NewExchangeAdapter extends BaseQuickAdapter<ReturnProductBean, BaseViewHolder> {
    public NewExchangeAdapter(List<ReturnProductBean> data) {
        super(R.layout.item_new_exchange_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReturnProductBean item) {
        ImageView imageView = helper.getView(R.id.iv_return_product_logo);
        GlideUtil.load(mContext, item.getProduct_img_url(), imageView);
        helper.setText(com.totopi.platform.R.id.tv_item_product_itemnumber, mContext.getString(R.string.item_order_itemnumber, item.getProduct_itemnumber()))
                .setText(com.totopi.platform.R.id.tv_item_product_name, item.getProduct_name());
        // Sums getSelectedCount over every SKU of every colour, so two colours with 2 and 3 picked
        // show 5; empty colour lists give 0.
        int selectCount = 0;
        for (ReturnColorBean returnColorBean : item.getColor_list()) {
            for (ReturnSkuBean returnSkuBean : returnColorBean.getSku_list()) {
                selectCount += returnSkuBean.getSelectedCount();
            }
        }
        helper.addOnClickListener(R.id.iv_item_delete);
        helper.setText(R.id.tv_item_product_count, mContext.getString(R.string.multiplication_number, String.valueOf(selectCount)));
    }
}
