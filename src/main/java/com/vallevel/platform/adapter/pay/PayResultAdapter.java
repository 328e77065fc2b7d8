/*
 * Binds PayOrderBean rows on a payment result list, choosing one of three layouts by the item's
 * type. Types 2 and 3 share a layout and have identical binding: number, count, formatted total
 * and optional warehouse lines. Type 1 shows a tail order number, earnest money and count. Type 4
 * shows number, count and the unformatted total. Totals come from the adapter's single
 * OrderPayLogic.
 */
package com.vallevel.platform.adapter.pay;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.pay.PayOrderBean;
import com.vallevel.platform.module.pay.OrderPayLogic;
import com.vallevel.platform.utils.DecimalUtil;

import java.math.BigDecimal;
import java.util.List;

public class PayResultAdapter extends BaseMultiItemQuickAdapter<PayOrderBean, BaseViewHolder> {
    private OrderPayLogic mOrderPayLogic;

    public PayResultAdapter(List<PayOrderBean> data) {
        // The item list goes to the base class, which reads each bean's getItemType to pick the
        // layout registered below.
        super(data);
        // 1: preorder, 2 and 3: normal, 4: vip
        addItemType(1, R.layout.list_item_order_result_preorder);
        addItemType(2, R.layout.list_item_order_result_normal);
        addItemType(3, R.layout.list_item_order_result_normal);
        addItemType(4, R.layout.list_item_order_result_vip);

        mOrderPayLogic = new OrderPayLogic();
    }

    @Override
    protected void convert(BaseViewHolder helper, PayOrderBean item) {


        // The view type here is the value registered with addItemType for this row, so each case
        // must match a number used in the constructor.
        switch (helper.getItemViewType()) {
            case 2:
                helper.setText(R.id.tv_order_number, mContext.getString(R.string.order_result_order_number, item.getOrder_number()));
                helper.setText(R.id.tv_order_count, mContext.getString(R.string.order_result_order_count, String.valueOf(item.getProduct_count())));
                // The total passes through subZeroAndDot before it goes into yuan_money, while the
                // vip branch below inserts the plain BigDecimal string.
                BigDecimal freeTotal = mOrderPayLogic.getTotalItemFree(item);
                String totalMoney = DecimalUtil.getInstance().subZeroAndDot(freeTotal.toString());
                helper.setText(R.id.tv_order_money, mContext.getString(R.string.yuan_money, totalMoney));
                helper.setText(R.id.tv_order_warehouse, mContext.getString(R.string.order_result_order_warehouse, item.getWarehouse_name()));
                helper.setText(R.id.tv_order_city, mContext.getString(R.string.order_result_order_city, item.getWarehouse_address()));
                // The second argument of setGone is the visibility flag, so each warehouse line is
                // shown only when its value is non-null and is set to GONE otherwise; the text is
                // always set first.
                helper.setGone(R.id.tv_order_warehouse, item.getWarehouse_name() != null);
                helper.setGone(R.id.tv_order_city, item.getWarehouse_address() != null);
                break;
            // Same binding as type 2, because both types use the normal layout.
            case 3:
                helper.setText(R.id.tv_order_number, mContext.getString(R.string.order_result_order_number, item.getOrder_number()));
                helper.setText(R.id.tv_order_count, mContext.getString(R.string.order_result_order_count, String.valueOf(item.getProduct_count())));
                BigDecimal freeTotal2 = mOrderPayLogic.getTotalItemFree(item);
                String totalMoney2 = DecimalUtil.getInstance().subZeroAndDot(freeTotal2.toString());
                helper.setText(R.id.tv_order_money, mContext.getString(R.string.yuan_money, totalMoney2));
                helper.setText(R.id.tv_order_warehouse, mContext.getString(R.string.order_result_order_warehouse, item.getWarehouse_name()));
                helper.setText(R.id.tv_order_city, mContext.getString(R.string.order_result_order_city, item.getWarehouse_address()));
                helper.setGone(R.id.tv_order_warehouse, item.getWarehouse_name() != null);
                helper.setGone(R.id.tv_order_city, item.getWarehouse_address() != null);
                break;
            case 1:
                helper.setText(R.id.tv_order_number, mContext.getString(R.string.order_result_order_tail, item.getOrder_number()));
                // Only this branch reads the earnest money, and no total is computed for preorder
                // rows.
                helper.setText(R.id.tv_order_enarnest_money, mContext.getString(R.string.order_result_order_earnest, item.getEarnest_money().toString()));
                helper.setText(R.id.tv_order_count, mContext.getString(R.string.order_result_order_count, String.valueOf(item.getProduct_count())));
                break;
            case 4:
                helper.setText(R.id.tv_order_number, mContext.getString(R.string.order_result_order_vip, item.getOrder_number()));
                helper.setText(R.id.tv_order_count, mContext.getString(R.string.order_result_order_count, String.valueOf(item.getProduct_count())));
                BigDecimal freeTotal4 = mOrderPayLogic.getTotalItemFree(item);
                helper.setText(R.id.tv_order_money, mContext.getString(R.string.order_result_order_money, freeTotal4.toString()));
                break;

            // Any other type gets no text bound.
            default:
                break;
        }

    }
}
