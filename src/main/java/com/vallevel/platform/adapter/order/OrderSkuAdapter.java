/*
 * Binds one SKU row of an order detail: colour and size code, unit price, count and a
 * refunded/refunding pair such as "2/1". The sent column shows plain "sent/remaining" when nothing
 * is left to send, and otherwise an HTML-formatted string built from the sent and remaining
 * counts. The return flag appears once any unit is refunded or being refunded.
 */
package com.vallevel.platform.adapter.order;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.order.ListSkuBean;
import com.vallevel.platform.utils.DecimalUtil;

import java.util.List;

/**
 * Function: 订单sku
 */

public class OrderSkuAdapter extends BaseQuickAdapter<ListSkuBean, BaseViewHolder> {
    public OrderSkuAdapter(List<ListSkuBean> data) {
        super(R.layout.item_product_sku, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListSkuBean item) {
        helper.setText(R.id.tv_item_sku_color, item.getProduct_color() + "/" + item.getCodenumber())
                .setText(R.id.tv_item_sku_price, mContext.getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(item.getProduct_unit_price())))
                .setText(R.id.tv_item_sku_count, String.valueOf(item.getCount()))
                .setText(R.id.tv_item_sku_refunded_count, String.format("%1$s/%2$s", String.valueOf(item.getRefunded_count()), String.valueOf(item.getRefunding_count())));
        // Remaining is count minus sent; a count of 3 with 3 sent shows "3/0", while 5 with 2 sent
        // formats 2 and 3 into the HTML string.
        if (item.getCount() - item.getTotal_send_count() == 0) {
            //已经全部发出
            helper.setText(R.id.tv_item_sku_send, item.getTotal_send_count() + "/" + (item.getCount() - item.getTotal_send_count()));
        } else {
            helper.setText(R.id.tv_item_sku_send, Html.fromHtml(mContext.getString(R.string.order_send_and_not, String.valueOf(item.getTotal_send_count()), String.valueOf(item.getCount() - item.getTotal_send_count()))));
        }

        // Shown when refunded plus refunding exceeds 0; since setVisible only makes it invisible,
        // the flag keeps its space when hidden.
        helper.setVisible(R.id.tvReturnFlag, item.getRefunded_count()+item.getRefunding_count() > 0);
    }
}
