/*
 * Binds each PayOrderBean in a list to one row of list_item_dialog_order_number, filling three
 * text views with the order number, the product count and a money amount. The amount comes from
 * the BigDecimal returned by the adapter's single OrderPayLogic, which DecimalUtil formats before
 * it goes into the yuan_money string.
 */
package com.vallevel.platform.adapter.pay;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.pay.PayOrderBean;
import com.vallevel.platform.module.pay.OrderPayLogic;
import com.vallevel.platform.utils.DecimalUtil;

import java.math.BigDecimal;
import java.util.List;

public class OrderNumberAdapter extends BaseQuickAdapter<PayOrderBean, BaseViewHolder> {


    /**
     * Created once per adapter and reused for every row bind.
     */
    private OrderPayLogic mOrderPayLogic;

    public OrderNumberAdapter(List<PayOrderBean> data) {
        super(R.layout.list_item_dialog_order_number, data);
        mOrderPayLogic = new OrderPayLogic();
    }

    @Override
    protected void convert(BaseViewHolder helper, PayOrderBean item) {
        BigDecimal orderItemFree = mOrderPayLogic.getTotalItemFree(item);

        helper.setText(R.id.tv_order_number, mContext.getString(R.string.order_number_dialog, item.getOrder_number()));
        helper.setText(R.id.tv_order_count, mContext.getString(R.string.order_count_dialog, String.valueOf(item.getProduct_count())));
        String totalFreeFor = DecimalUtil.getInstance().forDecimal(orderItemFree.toString());
        helper.setText(R.id.tv_order_money, mContext.getString(R.string.yuan_money, totalFreeFor));
    }


}
