/*
 * Fills one list row per ReturnItemBean with the return number, state name, creation date and
 * returned count. All four texts are rewritten on each bind, so a recycled row keeps nothing of
 * the previous request.
 */
package com.vallevel.platform.adapter.main.exchange;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.exchange.ReturnItemBean;

import java.util.List;

/**
 * Rows of the older return list: number, state, date and count of each request.
 */
public class ReturnListAdapter extends BaseQuickAdapter<ReturnItemBean, BaseViewHolder> {

    public ReturnListAdapter(List<ReturnItemBean> data) {
        super(R.layout.item_return_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReturnItemBean item) {
        // The count is shown with an "x" prefix, so 3 becomes "x3".
        helper.setText(R.id.tv_return_number, item.getReturn_number())
                .setText(R.id.tv_return_state, item.getReturn_state_name())
                .setText(R.id.tv_return_date, item.getCreate_date())
                .setText(R.id.tv_return_count, "x" + item.getReturn_count());
    }
}
