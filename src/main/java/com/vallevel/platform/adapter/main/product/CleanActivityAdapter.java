/*
 * Binds ladder-price rows that show a yuan-prefixed price and the quantity text, with the price
 * drawn in fake bold when the row is selected.
 */
package com.vallevel.platform.adapter.main.product;

import android.text.TextPaint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.purchase.DetailsLadderPriceBean;

import java.util.List;

public class CleanActivityAdapter extends BaseQuickAdapter<DetailsLadderPriceBean, BaseViewHolder> {

    public CleanActivityAdapter(List<DetailsLadderPriceBean> list) {
        super(R.layout.item_clean_activity, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailsLadderPriceBean item) {
        helper.setText(R.id.tv_money, "¥" + item.getPrize())
                .setText(R.id.tv_enough_count, item.getShowCount());
        TextView textView = helper.getView(R.id.tv_money);
        TextPaint tp = textView.getPaint();
        // This is set on every bind, true or false, so a recycled view does not keep the bold
        // state of the row it showed before.
        tp.setFakeBoldText(item.isSelect());
    }
}
