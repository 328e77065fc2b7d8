/*
 * Binds fund record rows that show the channel, the date and a formatted amount whose sign and
 * colour depend on the record type.
 */
package com.vallevel.platform.adapter.main.fund;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.fund.RecordBean;
import com.vallevel.platform.utils.DecimalUtil;

import java.util.List;

public class FundRecordAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    public FundRecordAdapter(List<RecordBean> list) {
        super(R.layout.item_record_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean item) {
        helper.setText(R.id.tv_item_record_type, item.getRecord_channel())
                .setText(R.id.tv_item_record_date, item.getCreate_date());
        // The amount is formatted by DecimalUtil first, then a sign is prefixed: a "付款" record
        // shows "-" in color333, and a "收款" record shows "+" in money_color.
        String money = DecimalUtil.getInstance().forDecimal(item.getMoney());
        if (item.getRecord_type().equals("付款")) {
            money = "-" + money;
            helper.setTextColor(R.id.tv_item_record_price, ContextCompat.getColor(mContext, R.color.color333));
        } else if (item.getRecord_type().equals("收款")) {
            money = "+" + money;
            helper.setTextColor(R.id.tv_item_record_price, ContextCompat.getColor(mContext, R.color.money_color));
        }
        // Any other record type shows the formatted amount with no sign, and no colour is set for
        // it here.
        helper.setText(R.id.tv_item_record_price, money);
    }
}
