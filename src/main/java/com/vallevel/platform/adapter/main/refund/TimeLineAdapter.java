package com.vallevel.platform.adapter.main.refund;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.refund.TimeLineBean;

import java.util.List;

/**
 * The progress nodes of a refund side by side: a node not reached yet (state 0) is grey, one in
 * progress or done is red.
 */
public class TimeLineAdapter extends BaseQuickAdapter<TimeLineBean, BaseViewHolder> {

    public TimeLineAdapter(List<TimeLineBean> data) {
        super(R.layout.item_refund_time_line, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeLineBean item) {
        int color = item.getState() == 0 ? Color.parseColor("#999999") : Color.parseColor("#FF0000");
        helper.setText(R.id.tv_time_line_name, item.getStateName())
                .setTextColor(R.id.tv_time_line_name, color)
                .setText(R.id.tv_time_line_date, item.getDate())
                .setBackgroundColor(R.id.v_time_line_dot, color);
    }
}
