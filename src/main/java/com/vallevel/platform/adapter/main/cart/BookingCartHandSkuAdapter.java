/*
 * Binds each reserve-cart SKU row inside a hand-SKU block. Each row shows the size and a formatted
 * price. A valid row also shows a styled quantity, and any other row shows its status labels
 * instead.
 */
package com.vallevel.platform.adapter.main.cart;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.shoppingcart.ReserveSkuBean;
import com.vallevel.platform.utils.DecimalUtil;

import java.util.List;

public class BookingCartHandSkuAdapter extends BaseQuickAdapter<ReserveSkuBean, BaseViewHolder> {

    public BookingCartHandSkuAdapter(List<ReserveSkuBean> data) {
        // Every row uses the same layout, so no view types are registered.
        super(R.layout.item_booking_cart_hand_sku, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReserveSkuBean item) {
        holder.setText(R.id.tv_sku_size, item.getProduct_size());
        // A current price, when present, wins over the sale price; otherwise the sale price must
        // be non-null, since toString is called on it.
        if (item.getCurrentPrice() != null) {
            holder.setText(R.id.tv_sku_price, DecimalUtil.getInstance().formatDecimal(mContext, item.getCurrentPrice().toString()));
        } else {
            holder.setText(R.id.tv_sku_price, DecimalUtil.getInstance().formatDecimal(mContext, item.getProduct_prize_sale().toString()));
        }

        if (item.getValid_flag() == 1) {
            // setGone here takes a visibility flag, so a valid row hides both status labels and
            // shows only the quantity; the else branch does the reverse.
            holder.setGone(R.id.tv_sku_valid, false)
                    .setGone(R.id.tv_sku_no_count, false)
                    .setGone(R.id.tv_item_sku_count, true);
            //拼接x数量的SpannableStringBuilder
            SpannableStringBuilder countBuilder = new SpannableStringBuilder(mContext.getString(R.string.multiplication_number, String.valueOf(item.getCount())));
            //字体size为12dp
            AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(ConvertUtils.dp2px(12));
            //第1个位置（x）
            countBuilder.setSpan(sizeSpan1, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //字体size为16dp
            AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(ConvertUtils.dp2px(16));
            //第2个位置（数量：1,2）
            countBuilder.setSpan(sizeSpan2, 1, countBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_item_sku_count, countBuilder);
        } else {
            holder.setGone(R.id.tv_sku_valid, true)
                    .setGone(R.id.tv_sku_no_count, true)
                    .setGone(R.id.tv_item_sku_count, false);
        }
    }
}
